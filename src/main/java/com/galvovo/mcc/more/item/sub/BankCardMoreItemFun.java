/*
 * Opens the receiving-bank-card page through the router when this More-screen entry is tapped. The
 * constructor only forwards its arguments to MoreItemFun, and addListener attaches the tap handler
 * to the inherited root view. The handler reads the card URL and verify info from the shared
 * mMoreContentBean.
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
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 银行卡
 */
public class BankCardMoreItemFun extends MoreItemFun {

    public BankCardMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // This runs after super.addListener(), so it replaces any click listener the base class
        // put on root, because a View holds only one click listener.
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-收款银行卡");
                // The tap is reported even when mMoreContentBean is null, but in that case nothing
                // opens and the user gets no message.
                if(mMoreContentBean!=null){
                    WebViewJSBean bean = new WebViewJSBean();
                    bean.setType(String.valueOf(1004));
                    bean.setUrl(mMoreContentBean.getCard_url());
                    bean.setVerify_info(mMoreContentBean.getVerify_info());
                    new VRRequest(bean)
                            .setActivity(activity)
                            .router();
                }
            }
        });
    }

}
