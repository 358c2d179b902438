/*
 * Shows one of its first two children at a time. After inflation the first child counts as the
 * front and the second is hidden, and rotation() makes exactly one of the two visible.
 */
package com.xybt.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 两面视图：布局里的第一个子视图是正面，第二个是背面；rotation()在两面之间翻转，初始显示正面
 */
public class FlipView extends RelativeLayout {

    private View frontView;
    private View backView;

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frontView = getChildAt(0);
        backView = getChildAt(1);
        // Requires at least two children. With fewer, getChildAt(1) returns null and setVisibility
        // throws.
        backView.setVisibility(GONE);
    }

    public View getFrontView() {
        return frontView;
    }

    public View getBackView() {
        return backView;
    }

    public void rotation() {
        // The front is shown whenever it is not currently VISIBLE, so INVISIBLE also counts as
        // hidden. The back is always set to the opposite state.
        boolean showFront = frontView.getVisibility() != VISIBLE;
        frontView.setVisibility(showFront ? VISIBLE : GONE);
        backView.setVisibility(showFront ? GONE : VISIBLE);
    }
}
