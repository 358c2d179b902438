/*
 * Opens the loan-records page when this More-screen entry is tapped, then dismisses the entry's
 * red dot. The dismissal is recorded in two places: a flag stored through SPApi.more() under this
 * entry's own key, and the visibility of the dot view.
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
 * 借款记录
 */
public class LoanRecordsMoreItemFun extends MoreItemFun {

    public LoanRecordsMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-借款记录");

                WebViewJSBean bean = new WebViewJSBean();
                // No URL is set, so the router receives only type 8.
                bean.setType(String.valueOf(8));
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
                // The flag is stored and the dot hidden only after routing has started. The key is
                // distinct from the keys the message and discount entries write.
                SPApi.more().setTouchedShowRecordRedDot("is_touched_show_red_round_lend_record", true);
                // GONE also frees the dot's layout space, unlike INVISIBLE.
                getIv_redround_dot().setVisibility(View.GONE);
            }
        });
    }
}
