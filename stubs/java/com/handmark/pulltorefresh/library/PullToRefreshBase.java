// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase),
// which no registry serves: a vertical LinearLayout holding the LoadingLayout header and the
// refreshable view, into which children declared in a layout go. A refresh starts with
// setRefreshing() or with a pull down while the refreshable view is at its top; it calls the
// listener (onRefresh, or onPullDownToRefresh of an OnRefreshListener2) once, and lasts until
// onRefreshComplete(). Pulling up from the end is not offered (the library's default mode).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout header;
    private T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        T view = createRefreshableView(context, attrs);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        refreshableView = view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children added after construction (those of a layout) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh unless one is running. With doScroll the listener is called once the
     * header has come into view (posted to this view), as after the library's smooth scroll.
     */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.refreshing();
        if (doScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            header.reset();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !refreshableView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    /** A pull down longer than the header's height (48dp) starts a refresh on release. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && ev.getY() - downY > 48 * getResources().getDisplayMetrics().density) {
                    setRefreshing(false);
                }
                pulling = false;
                return true;
            default:
                pulling = false;
                return true;
        }
    }
}
