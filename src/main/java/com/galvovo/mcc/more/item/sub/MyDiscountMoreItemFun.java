/*
 * Opens the discount page when this More-screen entry is tapped and then dismisses the entry's red
 * dot. The router gets only type 2005, with no URL. The dismissal is both persisted through
 * SPApi.more() and applied to the dot view immediately.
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
 * 我的优惠
 */
public class MyDiscountMoreItemFun extends MoreItemFun {

    public MyDiscountMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // This is installed after super.addListener(), so it replaces any click listener the base
        // class set on root.
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-我的优惠");
                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2005));
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
                // The key here is distinct from the ones the loan-records and message entries
                // write.
                SPApi.more().setTouchedShowRecordRedDot("is_touched_show_red_round_benefit", true);
                getIv_redround_dot().setVisibility(View.GONE);
            }
        });
    }
}
