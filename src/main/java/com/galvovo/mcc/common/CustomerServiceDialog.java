/*
 * Shows a centered, cancellable dialog with up to three customer-service actions: an online chat
 * route, a phone hotline and a help page. Each row appears only when its matching config value is
 * non-blank. A caller constructs the object, calls builder() to inflate the layout, bind the rows
 * and create the Dialog, and then calls show(). Every row's click handler dismisses the dialog
 * before it starts its action.
 */
package com.galvovo.mcc.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.PermissionUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

public class CustomerServiceDialog {

    private Context context;
    private View rootView;
    private Dialog dialog;
    private int screenWidth;
    private LinearLayout
            ll_qq,
            ll_call,
            ll_help;
    /**
     * Passed to each VRRequest through setFragment, so every routed request is tied to this
     * fragment.
     */
    private Fragment fragment;

    public CustomerServiceDialog(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        this.screenWidth = ViewUtil.getScreenWidth(context);
    }

    /**
     * Must run before show(), because show() and dismiss() do nothing while dialog is null.
     * inidView has to come before initClick, since the listeners are set on the row fields that
     * inidView fills. Returns this so construction, build and show can be chained.
     */
    public CustomerServiceDialog builder() {
        // 获取Dialog布局
        rootView = LayoutInflater.from(context).inflate(R.layout.common_customer_service_dialog, null);
        // Keeps the layout at least 30 dp narrower than the screen. If dip2px turns 30 into 90 px,
        // a 1080 px screen gives a 990 px minimum width.
        rootView.setMinimumWidth(screenWidth - ConvertUtil.dip2px(context, 30));
        // 初始化控件
        inidView();
        // 初始化点击事件
        initClick();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);
        dialog.getWindow().setGravity(Gravity.CENTER);

        return this;
    }

    /**
     * Reads the config each time it runs, so a change in the stored URLs shows up the next time
     * builder() is called.
     */
    public void inidView() {
        ll_qq = rootView.findViewById(R.id.ll_qq);
        ll_call = rootView.findViewById(R.id.ll_call);
        ll_help = rootView.findViewById(R.id.ll_help);

        // 帮助中心
        if (StringUtil.isBlank(SPApi.config().getUrlHelp()))
            ll_help.setVisibility(View.GONE);
        else
            ll_help.setVisibility(View.VISIBLE);

        // QQ
        if (StringUtil.isBlank(SPApi.config().getUrlCallQqService()))
            ll_qq.setVisibility(View.GONE);
        else
            ll_qq.setVisibility(View.VISIBLE);

        // 电话
        if (StringUtil.isBlank(SPApi.config().getUrlCallcenter()))
            ll_call.setVisibility(View.GONE);
        else
            ll_call.setVisibility(View.VISIBLE);
    }

    public void initClick() {
        // QQ在线客服
        ll_qq.setOnClickListener(new NoDoubleClickListener() {

                    // Sends a router request with type 12 and no URL. What opens for that type is
                    // decided inside VRRequest.
                    @Override
                    public void onNoDoubleClick(View view) {
                        CustomerServiceDialog.this.dismiss();
                        WebViewJSBean data = new WebViewJSBean();
                        data.setType(String.valueOf(12));
                        new VRRequest(data).setFragment(CustomerServiceDialog.this.fragment).router();
                    }
                }
        );

        // 热线电话
        ll_call.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View view) {
                        CustomerServiceDialog.this.dismiss();
                        // Dashes are removed before building the tel: URI, so "400-123-4567"
                        // becomes "tel:4001234567". ACTION_CALL places the call directly rather
                        // than opening the dialer; it needs CALL_PHONE granted, else the dialer opens.
                        Intent intent = new Intent(PermissionUtil.callAction(context), Uri.parse("tel:" + SPApi.config().getUrlCallcenter().replaceAll("-", "").trim()));
                        context.startActivity(intent);
                    }
                }
        );

        // 帮助中心
        ll_help.setOnClickListener(new NoDoubleClickListener() {

                    // Uses the same routing path as the QQ row, but with type 2004 and the
                    // configured help URL attached for the router to load.
                    @Override
                    public void onNoDoubleClick(View view) {
                        CustomerServiceDialog.this.dismiss();
                        WebViewJSBean bean = new WebViewJSBean();
                        bean.setType(String.valueOf(2004));
                        bean.setUrl(SPApi.config().getUrlHelp());
                        new VRRequest(bean).setFragment(CustomerServiceDialog.this.fragment).router();
                    }
                }
        );
    }

    public void show() {
        // The isShowing checks turn a repeated show() or dismiss() call into a no-op instead of a
        // second show or dismiss.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
