/*
 * Opens the invitation page with type 2007 and the URL from SPApi.config() when this More-screen
 * entry is tapped. Unlike most entries, it never reports a tap event and does not touch a red dot.
 * The constructor only forwards to MoreItemFun.
 */
package com.galvovo.mcc.more.item.sub;

import android.view.View;
import android.widget.LinearLayout;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.more.item.MoreItemFun;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 我的邀请
 */
public class MyInvitationMoreItemFun extends MoreItemFun {

    public MyInvitationMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // This replaces any click listener that super.addListener() set on root.
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2007));
                // The URL is read on each tap rather than once at construction, so later config
                // changes apply.
                bean.setUrl(SPApi.config().getUrlInvite());
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
            }
        });
    }
}
