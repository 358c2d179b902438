/*
 * Opens the settings page when this More-screen entry is tapped, handing the whole
 * mMoreContentBean to the router with type 2008. The tap is reported first. If the content bean
 * has not been set, a toast asks the user to pull down to refresh and nothing opens.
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
import com.galvovo.utils.ToastUtil;

/**
 * 设置
 */
public class SettingsMoreItemFun extends MoreItemFun {

    public SettingsMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView
            , MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        super(activity, fragment, moreItemRootView, mMoreContentBean, item);
    }

    @Override
    protected void addListener() {
        super.addListener();
        root.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.My.buriedPoint("我的-设置");

                // The check comes after reporting, so taps without data are still counted. A null
                // bean stops routing because the bean itself is passed on as the content bean.
                if (mMoreContentBean ==null) {
                    ToastUtil.showToast(activity, "数据异常，请下拉刷新");
                    return;
                }

                WebViewJSBean bean = new WebViewJSBean();
                // Unlike the other entries, this passes the bean itself rather than a URL.
                bean.setContentBean(mMoreContentBean);
                bean.setType(String.valueOf(2008));
                new VRRequest(bean)
                        .setActivity(activity)
                        .router();
            }
        });
    }
}
