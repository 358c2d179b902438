/*
 * Opens the page at the item's own URL when a More-screen entry without a dedicated handler is
 * tapped. Unlike most entries, the target comes from MoreItem.getUrl() rather than from the
 * content bean or stored config, so the handler has no null check on mMoreContentBean.
 */
package com.galvovo.mcc.more.item.sub;

import android.view.View;
import android.widget.LinearLayout;

import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.more.item.MoreItemFactory;
import com.galvovo.mcc.more.item.MoreItemFun;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 默认类型
 */
public class DefaultMoreItemFun extends MoreItemFun {

    public DefaultMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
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
                // tag 10: 我的消息
                if(item.getTag() == MoreItemFactory.NOTICE_CENTER) {
                    BuriedPointCount.My.buriedPoint("我的-我的消息");
                }

                // Only NOTICE_CENTER items report an event. Every item, whatever its tag, then
                // routes with type 2009 and its own URL.
                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2009));
                bean.setUrl(item.getUrl());
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();

            }
        });
    }
}
