/*
 * Shows the account settings screen and sends each row to its target: an about page opened through
 * the router, the login and trade password screens, and a confirmed logout. The trade password
 * row's label and destination both depend on the verify info of the MoreContentBean passed in the
 * launching intent under "bean", where a status of 1 means a trade password is already set. The
 * activity registers with EventBus in initView and unregisters in onDestroy, so a RefreshUIEvent
 * of type 4 can switch the label while the screen is open. The listeners in initLisenter use views
 * looked up in initView, so they rely on initView having run first.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.UpdateTradePwdActivity;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

public class ZshsSettingActivity extends MyBaseActivity implements View.OnClickListener {

    private ToolBarTitleView mTitle_asa;
    private TextView mTvAboutUs;
    private TextView mTvChangeLoginPassword;
    private TextView mTvExit;
    private TextView tv_change_trading_password;
    /**
     * User details read from the launching intent. When this is null, the trade password row shows
     * the set label and tapping it opens nothing.
     */
    MoreContentBean bean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_setting);

        // Registered here so that onEventMainThread receives RefreshUIEvent. It is balanced by the
        // unregister in onDestroy, so the bus stops holding a finished activity.
        EventBus.getDefault().register(this);

        bean = (MoreContentBean) getIntent().getSerializableExtra("bean");

        mTitle_asa = (ToolBarTitleView) findViewById(R.id.title_asa);
        mTvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        mTvChangeLoginPassword = (TextView) findViewById(R.id.tv_change_login_password);
        tv_change_trading_password = (TextView) findViewById(R.id.tv_change_trading_password);
        mTvExit = (TextView) findViewById(R.id.tv_exit);

        // Status 1 means a trade password exists, so the row offers to change it. A null bean,
        // null verify info or any other status falls back to the set label.
        if (bean != null && bean.getVerify_info() != null && bean.getVerify_info().getReal_pay_pwd_status() == 1) {
            tv_change_trading_password.setText("修改交易密码");
        } else {
            tv_change_trading_password.setText("设置交易密码");
        }
    }

    @Override
    public void initLisenter() {
        mTvAboutUs.setOnClickListener(this);
        mTvChangeLoginPassword.setOnClickListener(this);
        mTvExit.setOnClickListener(this);
        tv_change_trading_password.setOnClickListener(this);

        // The back arrow in the title bar only closes this screen.
        mTitle_asa.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_us://跳转至h5关于我们界面
                WebViewJSBean data = new WebViewJSBean();
                // Builds a router request with type 2104 and the about-us URL taken from stored
                // config. VRRequest then routes it from this activity.
                data.setType(String.valueOf(2104));//关于我们
                data.setUrl(SPApi.config().getUrlAbout());
                new VRRequest(data).setActivity(this).router();

                break;
            case R.id.tv_change_login_password://跳转至修改登录密码界面

                // Opens only when UserCenter has user info, and passes the stored login user name
                // as the "phone" extra. Without a user, the tap does nothing.
                if (UserCenter.instance().getUserInfo() != null) {
                    Intent intent = new Intent(this, UpdatePwdActivity.class);
                    intent.putExtra("phone", SPApi.user().getLoginUserName());
                    startActivity(intent);
                }
                break;
            case R.id.tv_change_trading_password://交易密码 修改、设置


                // The tracking point is recorded on every tap, even when the bean is missing and
                // no screen opens.
                BuriedPointCount.Set.buriedPoint("设置-修改交易密码");

                //判断交易密码状态：1已设置
                if (bean != null && bean.getVerify_info() != null) {
                    if (bean.getVerify_info().getReal_pay_pwd_status() == 1) {
                        startActivity(new Intent(this, UpdateTradePwdActivity.class));
                    } else {
                        startActivity(new Intent(this, SetTradePwdActivity.class));//跳转到设置交易密码
                    }
                }


                break;
            case R.id.tv_exit://退出登录
                logoutConfirm();
                break;
        }
    }

    /**
     * 退出前的dialog提示
     */
    private void logoutConfirm() {
        // In the confirmation dialog, the positive button is labelled cancel and its handler is
        // empty. Only the negative button, labelled exit, calls logout.
        new AlertDialog(ZshsSettingActivity.this).builder()
                .setCancelable(false)
                .setMsg("是否确定退出?")
                .setPositiveBold()
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                })
                .show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The loading indicator is hidden in both callbacks. The local session is cleared only
        // after the server reports success, so a failed call leaves the user logged in and shows
        // the server's error message.
        MyApplication.loadingDefault(this);
        HttpApi.user().logout(this, new BaseRequestBean(), new HttpCallback<String>() {
            @Override
            public void onSuccess(int errCode, String errMessage, String data) {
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

    /**
     * For type 4 events, re-reads the bean from the launching intent and marks its status as 1.
     * The label then shows the modify form whenever that bean and its verify info are present;
     * other event types are ignored.
     */
    public void onEventMainThread(RefreshUIEvent event) {
        if (4 == event.getType()) {
            MoreContentBean bean = (MoreContentBean) getIntent().getSerializableExtra("bean");
            if (bean != null && bean.getVerify_info() != null) {

                bean.getVerify_info().setReal_pay_pwd_status(1);
                if (bean.getVerify_info().getReal_pay_pwd_status() == 1) {
                    tv_change_trading_password.setText("修改交易密码");
                } else {
                    tv_change_trading_password.setText("设置交易密码");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
