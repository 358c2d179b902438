/*
 * Runs the identity check for recovering the trade password. The phone number comes from the
 * stored user name and is shown masked. Tapping send requests a code, and a successful send starts
 * a 60-second countdown driven by mHandler, which shares curTime with setSendCode and re-posts
 * itself once per second. The next button sends phone, code and type to the server for checking.
 * On success it opens the reset page for a result, and a RESULT_OK from that page closes this one
 * too.
 */
package com.galvovo.mcc.ucenter.password.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.GetFindPwdVerifyRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

/**
 * @描述:找回交易密码-验证身份。短信验证码（类型find_pay_pwd）校验通过后，带"phone"、"verifyCode"进入设置新密码页
 */
public class ForgetPayPwdActivity extends MyBaseActivity {

    /**
     * Message code for the countdown handler. It equals REQUEST_RESET_PAY_PWD, but one is a
     * handler message and the other a request code, so they never collide.
     */
    private static final int INTERVAL = 1;
    private static final int REQUEST_RESET_PAY_PWD = 1;
    /**
     * Sent both when requesting the code and when checking it, so both requests carry the same
     * code type.
     */
    private static final String TYPE_FIND_PAY_PWD = "find_pay_pwd";

    private ToolBarTitleView toolBarTitleView;
    private TextView tv_phone, tv_verification, tv_next;
    private EditText et_verification;
    /**
     * 当前登录的手机号
     */
    private String phone;
    /**
     * Seconds left in the countdown; setSendCode resets it to 60 and mHandler decrements it.
     */
    private int curTime;

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.TradeFind.buriedPoint("找回交易密码-信息输入页面事件");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_paypwd_forget_paypwd_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_verification = (TextView) findViewById(R.id.tv_verification);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_verification = (EditText) findViewById(R.id.et_verification);
        // The stored user name is used as the phone number for both requests.
        phone = SPApi.user().getUserName();
        tv_phone.setText(StringUtil.changeMobile(phone));
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        et_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled as soon as the trimmed code is non-empty; the six-digit length
                // is checked only on click.
                tv_next.setEnabled(et_verification.getText().toString().trim().length() > 0);
            }
        });
        // A plain click listener is used here; the button itself is disabled during the countdown,
        // which blocks repeat sends.
        tv_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.TradeFind.buriedPoint("找回交易密码-信息输入-下一步");
                verifyCode();
            }
        });
    }

    @Override
    public void loadData() {

    }

    private void sendCode() {
        // The label changes at once while the request is in flight; a callback then replaces it
        // with either the countdown or the resend text.
        tv_verification.setText("正在发送");
        GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
        bean.setPhone(phone);
        bean.setType(TYPE_FIND_PAY_PWD);
        HttpApi.user().getVerifyCode4FindPwd(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                showToast("验证码已发送");
                setSendCode(true);
            }

            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
                setSendCode(false);
            }
        });
    }

    /**
     * 只校验验证码不使用它，设置新密码时再提交同一个验证码
     */
    private void verifyCode() {
        // Final so the success callback can pass the same trimmed code on to the next page.
        final String code = et_verification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
        } else if (code.length() < 6) {
            showToast("验证码输入不正确");
        } else {
            MyApplication.loadingDefault(this);
            GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
            bean.setPhone(phone);
            bean.setCode(code);
            bean.setType(TYPE_FIND_PAY_PWD);
            HttpApi.user().verifyResetPwd(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int errCode, String message, String data) {
                    ViewUtil.hideLoading();
                    Intent intent = new Intent(ForgetPayPwdActivity.this, ResetTradePwdActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("verifyCode", code);
                    // Started for a result so that onActivityResult can close this page when the
                    // reset succeeds.
                    startActivityForResult(intent, REQUEST_RESET_PAY_PWD);
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    showToast(error.getErrMessage());
                }
            });
        }
    }

    /**
     * 新交易密码设置成功后本页也关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESET_PAY_PWD && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * true 开始60秒倒计时并禁用按钮，false 恢复为“重新发送”
     */
    private void setSendCode(boolean send) {
        // Reset on both branches, so every later send starts again from 60.
        curTime = 60;
        if (send) {
            // The first message fires immediately, so 60 seconds shows before any delay.
            mHandler.sendEmptyMessage(INTERVAL);
            tv_verification.setTextColor(getResources().getColor(R.color.global_label_color));
            tv_verification.setEnabled(false);
        } else {
            tv_verification.setText("重新发送");
            tv_verification.setTextColor(getResources().getColor(R.color.theme_color));
            tv_verification.setEnabled(true);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: with curTime at 60 the tick shows "60秒" and leaves 59, one tick per second.
            // The tick that shows "1秒" leaves curTime at 0. The next tick, about 60 seconds after
            // the first, calls setSendCode(false) to restore the resend button.
            if (curTime > 0) {
                tv_verification.setText(curTime + "秒");
                mHandler.sendEmptyMessageDelayed(INTERVAL, 1000);
                curTime--;
            } else {
                setSendCode(false);
            }
        }
    };
}
