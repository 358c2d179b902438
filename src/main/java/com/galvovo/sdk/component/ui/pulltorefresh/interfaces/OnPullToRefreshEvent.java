/*
 * Callbacks that PullToRefreshListView fires when a pull-down refresh or a bottom load starts.
 */
package com.galvovo.sdk.component.ui.pulltorefresh.interfaces;

/**
 * 下拉刷新/上拉加载回调
 */
public interface OnPullToRefreshEvent {

    void onPullDownRefresh();

    void onPullUpLoad();
}
