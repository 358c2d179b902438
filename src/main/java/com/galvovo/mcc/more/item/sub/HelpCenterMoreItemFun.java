/*
 * Opens the help page with type 2004 when this More-screen entry is tapped, reporting the tap
 * first. The constructor forwards to MoreItemFun, and addListener calls the base version before
 * replacing root's click listener.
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
 * 帮助中心
 */
public class HelpCenterMoreItemFun extends MoreItemFun {

    public HelpCenterMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();

        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The tap is reported before routing, on every tap that reaches onNoDoubleClick.
                BuriedPointCount.My.buriedPoint("我的-帮助中心");

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2004));
                // The URL comes from SPApi.config() at tap time, not from mMoreContentBean, so
                // config stored after this item was built still applies.
                bean.setUrl(SPApi.config().getUrlHelp());
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();

            }
        });
    }
}
