/*
 * Lets a signed-in user set a new six-digit trade password after proving identity with an SMS code
 * sent to the phone stored in shared preferences. initView reads that phone and shows it through
 * StringUtil.changeMobile. The send-code listener asks the server for a code, and on success
 * setSendCode starts a Handler countdown that keeps the send button disabled. Typing in the two
 * password fields toggles the submit button. Submit runs resetPwdRequest, which checks length and
 * equality, then resetPayPwd posts the password, phone and code to newChangePaypassword.
 * payPwdCallback hides the loading view and, on success, shows a dialog that returns RESULT_OK.
 */
package com.galvovo.mcc.ucenter.password.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;

/**
 * @描述:重置交易密码验证身份
 */
public class ResetNewTradePwdActivity extends MyBaseActivity{

    private TextView tv_verification,tv_phone,tv_submit;
    private EditText et_input_pwd, et_confirm_pwd, et_verification;
    private ToolBarTitleView toolBarTitleView;
    private View llCustomerKb;
    /**
     * The account phone is read once in initView and used for both the code request and the reset
     * request, so both go to the same number.
     */
    private String phone;

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.TradeChangeNew.buriedPoint("重置交易密码页面事件");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the Handler stops updating tv_verification once the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_paypwd_new_reset_paypwd_activity);
        llCustomerKb = findViewById(R.id.llCustomerKb);
        toolBarTitleView = findViewById(R.id.title);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        et_input_pwd = findViewById(R.id.et_input_pwd);
        et_verification = findViewById(R.id.et_verification);
        tv_phone = findViewById(R.id.tv_phone);
        tv_verification = findViewById(R.id.tv_verification);
        tv_submit = findViewById(R.id.tv_submit);
        // Submit starts disabled; textWatcher enables it only once both password fields hold
        // non-blank text.
        tv_submit.setEnabled(false);
        phone = SPApi.user().getUserName();
        tv_phone.setText(StringUtil.changeMobile(phone));
    }

    /**
     * Swaps the system keyboard for the custom numeric one in llCustomerKb. On each touch it hides
     * the soft input and shows the custom keyboard bound to this field, and it returns true so the
     * default touch handling never opens the system keyboard. A field without focus first has the
     * current custom keyboard hidden so it can be rebound.
     */
    private void setInputPwd(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 输入框未获得焦点时先隐藏自定义键盘
                if (!editText.hasFocus()){
                    hideKeyboard();
                }
                //  隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, editText);
                return true;
            }
        });
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        et_input_pwd.addTextChangedListener(textWatcher);
        et_confirm_pwd.addTextChangedListener(textWatcher);
        tv_verification.setOnClickListener(verification);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuriedPointCount.TradeChangeNew.buriedPoint("重置交易密码-下一步");
                resetPwdRequest();
            }
        });
    }

    /**
     * Requests an SMS code for phone. The label reads 正在发送 until the reply arrives. Success starts
     * the 60-second countdown; failure toasts the server message and restores the button as 重新发送.
     */
    private View.OnClickListener verification = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_verification.setText("正在发送");
            RegisterPhoneRequestBean bean = new RegisterPhoneRequestBean();
            bean.setPhone(phone);
            HttpApi.user().changePayPwdCode(ResetNewTradePwdActivity.this, bean, new HttpCallback<String>() {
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
    };

    TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked whichever one changed, and trimming means a field holding
            // only spaces counts as empty; length and matching are left to resetPwdRequest.
            if (et_input_pwd.getText().toString().trim().length()>0&&et_confirm_pwd.getText().toString().trim().length()>0) {
                tv_submit.setEnabled(true);
            } else {
                tv_submit.setEnabled(false);
            }
        }
    };

    /**
     * Seconds left in the resend countdown; every setSendCode call resets it to 60.
     */
    private int curTime;
    private static final int INTERVAL = 1;
    /**
     * Each INTERVAL message shows curTime, schedules the next tick one second later and then
     * decrements. From 60, the label runs 60秒 down to 1秒. On the 61st message curTime is 0, so
     * setSendCode(false) re-enables the button instead of rescheduling, which ends the chain. Any
     * other message also resets the button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case INTERVAL:
                    if (curTime > 0) {
                        tv_verification.setText(curTime + "秒");
                        mHandler.sendEmptyMessageDelayed(INTERVAL, 1000);
                        curTime--;
                    } else {
                        setSendCode(false);
                    }
                    break;
                default:
                    setSendCode(false);
                    break;
            }
        }
    };

    /**
     * true greys the label with global_label_color, disables it and starts the countdown. false
     * shows 重新发送 in the theme color and enables it again.
     */
    private void setSendCode(boolean send) {
        curTime = 60;
        if (send) {
            // Sent at once, so the first tick (60秒) appears without a one-second delay. A tick
            // chain still running (a second send) is dropped, so only one counts down.
            mHandler.removeMessages(INTERVAL);
            mHandler.sendEmptyMessage(INTERVAL);
            tv_verification.setTextColor(getResources().getColor(R.color.global_label_color));
            tv_verification.setEnabled(false);
        } else {
            tv_verification.setText("重新发送");
            tv_verification.setTextColor(getResources().getColor(R.color.theme_color));
            tv_verification.setEnabled(true);
        }
    }

    /**
     * Callback for newChangePaypassword. Both outcomes hide the loading view and log a result
     * event. On failure the page and its fields stay as they were, so the user can correct them
     * and submit again.
     */
    private HttpCallback<String> payPwdCallback = new HttpCallback<String>() {
        @Override
        public void onSuccess(int code, String message, String data) {
            ViewUtil.hideLoading();
            BuriedPointCount.TradeChangeNew.buriedPoint("重置交易密码-下一步结果","成功-1");
            // The dialog is not cancelable, so 确定 is the only way out; it sets RESULT_OK for the
            // caller before finishing.
            new AlertDialog(ResetNewTradePwdActivity.this).builder()
                    .setCancelable(false)
                    .setMsg("交易密码修改成功")
                    .setPositiveBold()
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();

                        }
                    }).show();
        }

        @Override
        public void onFailed(HttpError httpError) {
            ViewUtil.hideLoading();
            ToastUtil.showToast(context, httpError.getErrMessage());
            BuriedPointCount.TradeChangeNew.buriedPoint("重置交易密码-下一步结果","失败-0");
        }
    };

    /**
     * Same rule as textWatcher, but it also requires a non-blank verification code.
     */
    public void setButtonStatus() {
        if (et_verification.getText().toString().trim().length() > 0 && et_confirm_pwd.getText().toString().trim().length() > 0 && et_input_pwd.getText().toString().trim().length() > 0) {
            tv_submit.setEnabled(true);
        } else {
            tv_submit.setEnabled(false);
        }
    }

    /**
     * Checks run in order and only the first failure is shown. The trimmed new password must be
     * exactly 6 characters, then the confirmation must be too, then the two must match. For
     * example, 12345 gives 密码长度错误 whatever the confirmation holds, while 123456 and 123457 reach
     * 两次密码不一致.
     */
    private void resetPwdRequest() {
        String pwd = et_input_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();

        if (pwd.length() != 6) {
            showToast("密码长度错误");
        }else if (confirmPwd.length() != 6) {
            showToast("确认密码长度错误");
        } else if (!pwd.equals(confirmPwd)) {
            showToast("两次密码不一致");
        } else {
            MyApplication.loadingDefault(this);
            //调接口进行重置密码
            resetPayPwd(confirmPwd);
        }
    }



    /**
     * 重置支付密码
     * @param password 新密码
     */
    private void resetPayPwd(String password) {
        // Unlike the passwords, the code is neither trimmed nor checked here, so whatever the
        // field holds, even nothing, goes to the server.
        String code = et_verification.getText().toString();
        MyApplication.loadingDefault(this);
        SetPayPwdRequestBean bean = new SetPayPwdRequestBean();
        bean.setPassword(password);
        bean.setPhone(phone);
        bean.setCode(code);
        // The result arrives on payPwdCallback.
        HttpApi.user().newChangePaypassword(this, bean, payPwdCallback);
    }

    @Override
    public void loadData() {

    }
}
