/*
 * Runs the rotating message banner. setData takes the messages from the content, hides the banner
 * when there are none and otherwise binds them to a cyclic wheel through a text adapter.
 * startWheelView posts a task that advances the wheel one item every five seconds and reposts
 * itself until stopWheelView removes it, so callers stop before starting. Lifting a finger on the
 * wheel routes the shown message's jump data, and the close icon hides the banner.
 */
package com.galvovo.mcc.more;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ListWheelAdapter;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.utils.ConvertUtil;

import java.util.List;

/**
 * 轮播banner
 */
public class MoreMessageViewHolder {

    private MainActivity activity;
    private MoreFragment fragment;

    private RelativeLayout moreMsgRootView;//轮播banner视图
    private ImageView iv_close;//关闭视图图标

    private AbstractWheel wheel_view;
    private List<MoreContentBean.ItemBean> itemList;

    private final static long WHEEL_SCROLL_REFRESH_DELAYED = 5 * 1000;

    public MoreMessageViewHolder(MainActivity activity, MoreFragment fragment, RelativeLayout moreMsgRootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.moreMsgRootView = moreMsgRootView;

        init();
        addListener();
    }

    private void init() {
        iv_close = (ImageView) moreMsgRootView.findViewById(R.id.iv_close);
        wheel_view = (AbstractWheel) moreMsgRootView.findViewById(R.id.wheel_view);
        moreMsgRootView.setVisibility(View.GONE);
    }

    private void addListener() {

        // Cyclic, so stepping past the last message wraps around to the first.
        wheel_view.setCyclic(true);
        //轮播点击监听
        wheel_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One tap routes once, when the finger lifts.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Returning true for every event keeps the wheel's own touch handling from
                // running, so a touch never drags it. The message at the current position supplies
                // a JSON jump string, which is parsed into WebViewJSBean and routed with the
                // fragment.
                MoreContentBean.ItemBean itemBean = itemList.get(wheel_view.getCurrentItem());
                WebViewJSBean webViewJSBean = ConvertUtil.toObject(itemBean.getJump(), WebViewJSBean.class);
                new VRRequest(webViewJSBean).setFragment(fragment).router();
                return true;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the view; the next setData with messages makes it visible
                // again.
                moreMsgRootView.setVisibility(View.GONE);
            }
        });
    }


    //刷新数据
    public void setData(MoreContentBean moreContentBean) {
        // itemList is replaced on every call and is null when there is no content, so the touch
        // handler reads the latest list.
        itemList = moreContentBean != null ? moreContentBean.getUser_info_show_message() : null;
        if (moreContentBean == null || itemList == null || itemList.isEmpty()) {
            moreMsgRootView.setVisibility(View.GONE);
            return;
        } else {
            refreshWheelView();
        }
    }

    /*启动演示*/
    public void startWheelView() {
        // Each call queues one more self-reposting loop, so a second start without a stop doubles
        // the pace.
        wheel_view.postDelayed(wheelScrollRunnable, WHEEL_SCROLL_REFRESH_DELAYED);
    }

    //停止演示
    public void stopWheelView() {
        // Removes the pending step; because run reposts itself, this is how the loop ends.
        wheel_view.removeCallbacks(wheelScrollRunnable);
    }

    //定时任务
    private Runnable wheelScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one item forward with animation, then schedules the next step 5000 ms later.
            wheel_view.setCurrentItem(wheel_view.getCurrentItem() + 1, true);
            wheel_view.postDelayed(this, WHEEL_SCROLL_REFRESH_DELAYED);
        }
    };

    //刷新轮播视图
    private void refreshWheelView() {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        moreMsgRootView.setVisibility(View.VISIBLE);
        // A new adapter is built on each data load, bound to the current list and the message text
        // layout.
        ListWheelAdapter blockAdapter = new ListWheelAdapter(
                activity,
                R.layout.more_message_text_item,
                itemList);
        blockAdapter.setTextColor(fragment.getResources().getColor(R.color.more_msg_font_color));
        wheel_view.setViewAdapter(blockAdapter);
    }
}
