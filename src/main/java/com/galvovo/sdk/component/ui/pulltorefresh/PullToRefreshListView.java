/*
 * Adds pull-to-refresh and load-more to a ListView through two text rows, a header and a footer,
 * that stay at height 0 when idle. dispatchTouchEvent tracks each gesture. A downward drag at the
 * top grows the header and, if released far enough, starts a refresh. An upward swipe at the
 * bottom, or a scroll that stops there, starts a load. The refreshing and loading flags block
 * gesture-started refreshes and loads until onFinishRefresh clears both and collapses the rows.
 */
package com.galvovo.sdk.component.ui.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.sdk.component.BaseApplication;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的ListView。顶部下拉超过头部高度后松手触发onPullDownRefresh，
 * 在列表底部上拉或滚动到底部停下时触发onPullUpLoad；数据返回后调用onFinishRefresh()收起。
 */
public class PullToRefreshListView extends ListView {

    /**
     * The header grows by half the finger distance, so releasing a refresh needs twice
     * headerHeight of drag.
     */
    private static final float PULL_RATIO = 0.5f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnTouchListener> touchListeners = new ArrayList<>();
    private OnPullToRefreshEvent onPullToRefreshEvent;
    private TextView headerText;
    private TextView footerText;
    /**
     * 50 dp in pixels, used both as the full header height and as the footer height while loading.
     */
    private int headerHeight;
    private int touchSlop;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Set by the move that starts a pull, cleared on up, cancel or the next down.
     */
    private boolean pulling = false;
    private float downY;

    private final Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            startRefresh();
        }
    };

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = createStateText(context);
        footerText = createStateText(context);
        footerText.setText("正在加载...");
        // Header and footer are added as non-selectable entries; they still count in getCount(),
        // which isAtBottom accounts for.
        addHeaderView(wrap(headerText), null, false);
        addFooterView(wrap(footerText), null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isAtBottom()) {
                    startLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private TextView createStateText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setTextColor(0xFF999999);
        // Each row starts at height 0, so header and footer take no space until a state sets a
        // height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return textView;
    }

    private View wrap(TextView textView) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(textView);
        return layout;
    }

    private void setStateTextHeight(TextView textView, int height) {
        textView.getLayoutParams().height = height;
        textView.requestLayout();
    }

    public void setOnPullToRefreshListener(OnPullToRefreshEvent event) {
        onPullToRefreshEvent = event;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * 额外的触摸监听，只旁听触摸事件，不影响列表自身的滚动和下拉
     */
    public void addOnTouchListenr(OnTouchListener listener) {
        touchListeners.add(listener);
    }

    /**
     * 自动刷新：延时delayMillis后进入刷新状态并回调onPullDownRefresh
     *
     * @param isNeedAutoRefresh 是否自动刷新
     * @param isShowHeader      刷新时是否显示头部
     */
    public void setIsNeedAutoRefresh(boolean isNeedAutoRefresh, boolean isShowHeader, long delayMillis) {
        // Any pending auto refresh is cancelled first, so calling again restarts the delay and
        // calling with false only cancels.
        handler.removeCallbacks(autoRefresh);
        if (isNeedAutoRefresh) {
            if (isShowHeader) {
                showRefreshHeader();
            }
            handler.postDelayed(autoRefresh, delayMillis);
        }
    }

    /**
     * 结束刷新或加载，收起头部和底部
     */
    public void onFinishRefresh() {
        refreshing = false;
        loading = false;
        setStateTextHeight(headerText, 0);
        setStateTextHeight(footerText, 0);
    }

    private void showRefreshHeader() {
        BaseApplication.changePullToRefreshText();
        headerText.setText(BaseApplication.getPullToRefreshText());
        setStateTextHeight(headerText, headerHeight);
    }

    private void startRefresh() {
        // refreshing stays true until onFinishRefresh, which blocks loads and new pulls in the
        // meantime.
        refreshing = true;
        if (onPullToRefreshEvent != null) {
            onPullToRefreshEvent.onPullDownRefresh();
        }
    }

    private void startLoad() {
        // Skips when a load or refresh is already running, when loading is disabled, or when there
        // is no listener.
        if (pullLoadEnable && !loading && !refreshing && onPullToRefreshEvent != null) {
            loading = true;
            setStateTextHeight(footerText, headerHeight);
            onPullToRefreshEvent.onPullUpLoad();
        }
    }

    /**
     * Example with one header, one footer and 10 data rows: getCount() is 12, and the check needs
     * getLastVisiblePosition() to be at least 10, the last data row.
     */
    private boolean isAtBottom() {
        // 除去头部和底部后还有数据，且最后一项可见
        return getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount();
    }

    private boolean isAtTop() {
        // Also requires the first child, the header row, not to be scrolled above the top edge, so
        // a partly scrolled list doesn't count.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each extra listener sees every event first; return values are ignored and the list
        // handles the event anyway.
        for (OnTouchListener listener : touchListeners) {
            listener.onTouch(this, ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getRawY() - downY;
                // A pull starts once the drag goes more than touchSlop downward while at the top
                // with nothing running; the header text is set only at that moment.
                if (!pulling && pullRefreshEnable && !refreshing && !loading && distance > touchSlop && isAtTop()) {
                    pulling = true;
                    BaseApplication.changePullToRefreshText();
                    headerText.setText(BaseApplication.getPullToRefreshText());
                }
                if (pulling) {
                    // For example, a 320 px drag gives a 160 px header, and dragging back above
                    // the start point clamps it to 0.
                    setStateTextHeight(headerText, (int) Math.max(0, distance * PULL_RATIO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getRawY() - downY;
                if (pulling) {
                    pulling = false;
                    // At density 3 headerHeight is 150 px, so the finger must have moved at least
                    // 300 px down.
                    if (moved * PULL_RATIO >= headerHeight) {
                        setStateTextHeight(headerText, headerHeight);
                        startRefresh();
                    } else {
                        setStateTextHeight(headerText, 0);
                    }
                } else if (-moved > touchSlop && isAtBottom()) {
                    // Without a pull, an upward swipe beyond touchSlop that ends at the bottom
                    // starts a load.
                    startLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Detaching the empty view (null) also hides the one shown until then. */
    @Override
    public void setEmptyView(View emptyView) {
        if (emptyView == null && getEmptyView() != null) {
            getEmptyView().setVisibility(GONE);
        }
        super.setEmptyView(emptyView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending auto refresh from firing after the view leaves the window.
        handler.removeCallbacks(autoRefresh);
        super.onDetachedFromWindow();
    }
}
