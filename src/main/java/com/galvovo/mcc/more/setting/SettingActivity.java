/*
 * Runs the settings screen. initView inflates the layout, registers with EventBus and reads the
 * MoreContentBean passed as the "bean" intent extra to label the trade-password row. initLisenter
 * then sends every row's click to onClick. Most rows build a WebViewJSBean with a numeric type and
 * hand it to VRRequest for routing. The exit row opens a confirmation dialog whose exit button
 * calls the logout endpoint and, on success, ends the session through UserCenter. A RefreshUIEvent
 * of type 4 relabels the trade-password row, and onDestroy drops the EventBus registration made in
 * initView.
 */
package com.galvovo.mcc.more.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.util.Tool;

import de.greenrobot.event.EventBus;

public class SettingActivity extends MyBaseActivity implements View.OnClickListener{

    private ToolBarTitleView toolBarTitleView;
    private RelativeLayout mAboutMy;
    private RelativeLayout mModificationLoginPassword;
    private RelativeLayout mModificationTradePassword;
    private RelativeLayout mFeedback;
    private RelativeLayout mCollection;
    private RelativeLayout mCustomerService;
    private TextView mExit;
    private TextView tv_trad;
    private TextView tv_version;
    /**
     * Holds this activity so the anonymous title listener can call finish on it.
     */
    private Activity mActivity;

    /**
     * Comes from the intent and is null when the extra is absent, so both the label logic and the
     * trade-password click check it and its verify info before use.
     */
    MoreContentBean bean;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the analytics event is counted each time the page returns to
        // the front, not only on creation.
        BuriedPointCount.Set.buriedPoint("设置页面事件");
    }

    @Override
    public void initView(Bundle paramBundle) {
        setContentView(R.layout.more_setting_activity);
        mActivity = this;
        // Paired with the unregister in onDestroy; without that call the bus would keep delivering
        // to, and referencing, a finished activity.
        EventBus.getDefault().register(this);

        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mActivity.finish();
            }
        });

        bean = (MoreContentBean) getIntent().getSerializableExtra("bean");

        mAboutMy = (RelativeLayout) findViewById(R.id.layout_about_my);
        mModificationLoginPassword = (RelativeLayout) findViewById(R.id.layout_modification_login_password);
        mModificationTradePassword = (RelativeLayout) findViewById(R.id.layout_modification_trade_password);
        mFeedback = (RelativeLayout) findViewById(R.id.layout_feedback);
        mCollection = (RelativeLayout) findViewById(R.id.layout_collection);
        mCustomerService = (RelativeLayout) findViewById(R.id.layout_customer_service);
        mExit = (TextView) findViewById(R.id.tv_exit);
        tv_trad = (TextView) findViewById(R.id.tv_trad);
        tv_version = (TextView) findViewById(R.id.tv_version);

        // Prefixes "V" to whatever ViewUtil.getAppVersion returns, e.g. a version string of 2.3
        // shows as V2.3.
        tv_version.setText("V" + ViewUtil.getAppVersion(this));

        //修改交易密码和设置交易密码
        if (bean != null && bean.getVerify_info() != null ) {
            // Only a pay-password status of exactly 1 gives the "修改交易密码" label; any other status,
            // or a missing bean or verify info, falls through to "设置交易密码".
            if (bean.getVerify_info().getReal_pay_pwd_status() == 1) {
                tv_trad.setText("修改交易密码");
            } else {
                tv_trad.setText("设置交易密码");
            }
        } else  {
            tv_trad.setText("设置交易密码");
        }

        // A show type of 0 hides the customer-service row, so it cannot be tapped; any other value
        // shows it.
        if(SPApi.config().getShowType() == 0){
            mCustomerService.setVisibility(View.GONE);
        }else{
            mCustomerService.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus finds this handler by its name and calls it on the main thread, so the
     * TextView update is allowed here; only type 4 is handled and other types are ignored. It
     * reads the bean from the intent again rather than using the field.
     */
    public void onEventMainThread(RefreshUIEvent event) {
        switch (event.getType()) {
            case 4:
                MoreContentBean bean = (MoreContentBean) getIntent().getSerializableExtra("bean");
                if (bean != null && bean.getVerify_info() != null ) {
                    bean.getVerify_info().setReal_pay_pwd_status(1);
                    if (bean.getVerify_info().getReal_pay_pwd_status() == 1) {
                        tv_trad.setText("修改交易密码");
                    } else {
                        tv_trad.setText("设置交易密码");
                    }
                }
                break;
        }
    }

    @Override
    public void initLisenter() {
        mAboutMy.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mCustomerService.setOnClickListener(this);
        mModificationLoginPassword.setOnClickListener(this);
        mModificationTradePassword.setOnClickListener(this);
        mExit.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Drops a tap that Tool.isFastDoubleClick reports as too soon after the previous one, so a
        // double tap cannot open two pages.
        if (!Tool.isFastDoubleClick()) {
            // Rows are told apart by comparing the clicked view with the stored fields, so a new
            // row needs both a field, a listener in initLisenter and a branch here.
            if (view.equals(mAboutMy)) {

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2104));
                // Only the about branch supplies a URL, taken from config; the other branches set
                // only the type.
                bean.setUrl(SPApi.config().getUrlAbout());
                new VRRequest(bean).setActivity(this).router();

            } else if (view.equals(mFeedback)) {

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2101));
                new VRRequest(bean).setActivity(this).router();

            } else if (view.equals(mCollection)) {

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2102));
                new VRRequest(bean).setActivity(this).router();

            } else if (view.equals(mCustomerService)) {

                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(12));
                new VRRequest(bean).setActivity(this).router();

            } else if (view.equals(mExit)) {
                logoutConfirm();
            } else if (view.equals(mModificationLoginPassword)) {
                //修改登录密码
                BuriedPointCount.Set.buriedPoint("设置-修改登录密码");
                WebViewJSBean bean = new WebViewJSBean();
                bean.setType(String.valueOf(2105));
                new VRRequest(bean).setActivity(this).router();

            } else if (view.equals(mModificationTradePassword)) {
                //修改交易密码
                BuriedPointCount.Set.buriedPoint("设置-修改交易密码");
                // Does nothing when the bean or its verify info is missing. Otherwise only the
                // verify status and the pay-password status are copied into a new VerifyInfoBean
                // for the routed page.
                if (bean != null && bean.getVerify_info() != null) {
                    WebViewJSBean jsBean = new WebViewJSBean();
                    MoreContentBean.VerifyInfoBean info = new MoreContentBean.VerifyInfoBean();
                    jsBean.setType(String.valueOf(2106));
                    info.setReal_verify_status(bean.getVerify_info().getReal_verify_status());
                    info.setReal_pay_pwd_status(bean.getVerify_info().getReal_pay_pwd_status());
                    jsBean.setVerify_info(info);
                    new VRRequest(jsBean).setActivity(this).router();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button; the "取消" handler is empty,
     * and only "退出" leads to logout.
     */
    private void logoutConfirm(){
        new AlertDialog(this).builder()
                .setCancelable(false)
                .setMsg("是否确定退出?")
                .setPositiveBold()
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                    }
                }).show();
    }

    private void logout(){
        // Shows a loading indicator that both callbacks hide. The local session is cleared only
        // after the server call succeeds; on failure the error message is toasted and the user
        // stays logged in.
        MyApplication.loadingDefault(this);
        HttpApi.user().logout(this, new BaseRequestBean(), new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String result) {
                ViewUtil.hideLoading();
                UserCenter.instance().logout(getApplicationContext());
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
            }
        });
    }
    
}
