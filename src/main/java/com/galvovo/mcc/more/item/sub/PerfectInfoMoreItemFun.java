/*
 * Opens the profile-completion flow when this More-screen entry is tapped, reporting the tap
 * first. The router receives only type 3, with no URL or content bean, so the tap does not depend
 * on mMoreContentBean being loaded.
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
 * 完善资料
 */
public class PerfectInfoMoreItemFun extends MoreItemFun {

    public PerfectInfoMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // This is set after super.addListener(), so it is the handler that root keeps.
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-完善资料");
                WebViewJSBean bean = new WebViewJSBean();
                // The type goes in as the string "3", because String.valueOf turns each numeric
                // code into the text form that setType receives.
                bean.setType(String.valueOf(3));
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
            }
        });
    }
}
