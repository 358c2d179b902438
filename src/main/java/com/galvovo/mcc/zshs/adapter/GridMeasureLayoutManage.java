/*
 * A GridLayoutManager with a fixed span count whose only change is reporting that it cannot scroll
 * vertically, so the RecyclerView does not scroll vertically itself.
 */
package com.galvovo.mcc.zshs.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在ScrollView里的网格：自身不滚动，按全部行的高度测量，由外层ScrollView滚动
 */
public class GridMeasureLayoutManage extends GridLayoutManager {

    public GridMeasureLayoutManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
