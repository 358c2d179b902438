// Stand-in for PullToRefreshHasChildScrollView, this app's addition to handmark Android-PullToRefresh
// (com.handmark.pulltorefresh.library), which no registry serves: a pull-to-refresh ScrollView
// whose content holds scrolling children; it refreshes as PullToRefreshScrollView does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshHasChildScrollView extends PullToRefreshScrollView {

    public PullToRefreshHasChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
