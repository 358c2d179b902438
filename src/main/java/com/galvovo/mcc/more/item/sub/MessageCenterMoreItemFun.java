/*
 * Opens the message-center page with type 2006 and the URL from SPApi.config() when this
 * More-screen entry is tapped, then marks the entry's red dot as seen. It follows the same order
 * as the loan-records and discount entries: report, route, store the flag, hide the dot. It
 * differs from them only in type, URL source and key.
 */
package com.galvovo.mcc.more.item.sub;

import android.view.View;
import android.widget.LinearLayout;

import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.more.item.MoreItemFun;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 消息中心
 */
public class MessageCenterMoreItemFun extends MoreItemFun {

    public MessageCenterMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-公告中心");

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2006));
                bean.setUrl(SPApi.config().getUrlMessageCenter());
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
                // The key is distinct from the keys written by the other red-dot entries.
                SPApi.more().setTouchedShowRecordRedDot("is_touched_show_red_round_message", true);
                // The dot is hidden at once, on the current view, without waiting for the stored
                // flag to be read back.
                getIv_redround_dot().setVisibility(View.GONE);

            }
        });
    }
}
