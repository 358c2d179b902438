/*
 * Runs the forgotten-password flow for a phone number passed in through the user_name extra. When
 * that number is present, creation shows it masked and starts a 60-second countdown on the resend
 * button. Creation also registers an SmsObserver on the SMS provider, so incoming codes are
 * written into the code field through mHandler. mHandler drives both the countdown ticks and the
 * SMS fill, and onDestroy clears its queue and unregisters the observer. Submitting checks the
 * code and a 6 to 16 character password, calls resetPwd, and on success posts RefreshUIEvent(5)
 * and finishes.
 */
package com.galvovo.mcc.ucenter.password.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.GetFindPwdVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.user.ResetPwdRequestBean;
import com.galvovo.mcc.ucenter.password.SmsObserver;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

public class ForgetPwdActivity extends MyBaseActivity {

    public static final String EXTRA_USER_NAME = "user_name";
    /**
     * Message what for countdown ticks; it must differ from SmsObserver.MSG_VERIFY_CODE, or the
     * two case labels in mHandler would clash.
     */
    private static final int   INTERVAL        = 1;
    protected  AlertDialog     dialog;
    /**
     * Registered with descendants included, so a change under any URI below this one notifies
     * smsObserver.
     */
    private Uri                SMS_INBOX       = Uri.parse("content://sms/");
    // 手机号码
    private String             phone;

    // 当前剩余时间
    private int                curTime;

    // 输入的信息
    private EditText           et_phone_num, etVerification, et_new_pwd;

    private TextView           tvVerification, tvSubmit, tv_msg;
    private ToolBarTitleView toolBarTitleView;
    // 短信获取器
    private SmsObserver        smsObserver;

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.ForgetLogin.buriedPoint("登录密码忘记密码页面事件");
    }
    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.ucenter_pwd_forgetpwd_activity);
        findViews();
        initContents();
        setListener();
        initSmsGet();
    }

    private void findViews() {
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        etVerification = (EditText) findViewById(R.id.et_verification);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        tvVerification = (TextView) findViewById(R.id.tv_verification);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
    }

    private void initContents() {
        // Without a number a toast is shown and setSendCode is not called, so no countdown starts;
        // requests then carry whatever phone holds.
        phone = getIntent().getStringExtra(EXTRA_USER_NAME);
        if (!StringUtil.isBlank(phone)) {
            phone = phone.trim();
            setSendCode(true);
        } else {
            showToast("手机号码获取失败，请重试");
        }
        et_phone_num.setText(StringUtil.changeMobile(phone));
        // The field only displays the masked number and cannot be focused; the unmasked value in
        // phone is what every request sends.
        et_phone_num.setFocusable(false);
    }

    /**
     * 设置按钮是否可以再次发送
     */
    private void setSendCode(boolean send) {
        // Both branches reset the counter, so each new send counts down from 60 again.
        curTime = 60;
        if (send) {
            // A tick chain still running (a second send) is dropped, so only one counts down.
            mHandler.removeMessages(INTERVAL);
            mHandler.sendEmptyMessage(INTERVAL);
            tvVerification.setTextColor(getResources().getColor(R.color.global_label_color));
            tvVerification.setEnabled(false);
        } else {
            tvVerification.setText("重新发送");
            tvVerification.setTextColor(getResources().getColor(R.color.theme_color));
            tvVerification.setEnabled(true);
        }
    }

    private void initSmsGet() {
        smsObserver = new SmsObserver(mHandler);
        // Unregistered in onDestroy. The observer reports through mHandler, whose MSG_VERIFY_CODE
        // case fills the code field.
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPwdActivity.this.finish();
            }
        });
        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank code enables submit; the code length and password rules are
                // checked only on click.
                if (etVerification.getText().toString().trim().length() > 0) {
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setEnabled(false);
                }
            }
        });
    }

    private void setListener() {
        tvVerification.setOnClickListener(verification);
        tvSubmit.setOnClickListener(resetPwdListener);
    }
    @Override
    public void loadData() {

    }

    private View.OnClickListener verification = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button stays enabled while the request runs. On success setSendCode(true)
            // disables it and restarts the countdown; on failure the label goes back to the resend
            // text.
            tvVerification.setText("正在发送");

            GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
            bean.setPhone(phone);
            bean.setType("find_pwd");
            HttpApi.user().getVerifyCode4FindPwd(ForgetPwdActivity.this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    showToast("验证码已发送");
                    setSendCode(true);
                    // Hides any earlier verification error that the submit listener wrote into
                    // tv_msg.
                    tv_msg.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(HttpError error) {
                    showToast(error.getErrMessage());
                    tvVerification.setText("重新发送");
                }
            });

        }
    };
    private NoDoubleClickListener resetPwdListener = new NoDoubleClickListener(){
        // Checks run in order: empty code, then a code shorter than 6 measured on the untrimmed
        // text, then a password length of 6 to 16 inclusive. For code 123456 and password abc12,
        // only the last check fails, so the length toast is shown.
        @Override
        public void onNoDoubleClick(View view) {

            final String verifyCode = etVerification.getText().toString().trim();
            final String pwd = et_new_pwd.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                showToast("请输入短信验证码");
            } else if(etVerification.getText().length() < 6){
                showToast("验证码输入不正确");
            } else if(pwd.length() >= 6&&pwd.length() <= 16){
                // The loading dialog is hidden in both callbacks before anything else happens.
                MyApplication.loadingDefault(ForgetPwdActivity.this);

                ResetPwdRequestBean bean = new ResetPwdRequestBean();
                bean.setCode(verifyCode);
                bean.setPhone(phone);
                bean.setPassword(pwd);

                HttpApi.user().resetPwd(this, bean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        ViewUtil.hideLoading();
                        BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置-完成结果","成功-1");
                        // Posted on the app's de.greenrobot EventBus, like ResetPwdActivity.
                        EventBus.getDefault().post(new RefreshUIEvent(5));
                        // The activity closes only after a successful reset; on failure it stays
                        // open with the entered values so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailed(HttpError error) {
                        ViewUtil.hideLoading();
                        BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置-完成结果","失败-0");
                        showToast(error.getErrMessage());
                    }
                });
            }else {
                showToast("密码长度错误");
            }
        }
    };


    /**
     * Verifies the code alone with verifyResetPwd and, on success, passes the phone and the code
     * to ResetPwdActivity and closes this screen, rather than resetting the password here.
     */
    private View.OnClickListener submit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuriedPointCount.ForgetLogin.buriedPoint("登录密码忘记密码-下一步");
            final String verifyCode = etVerification.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                showToast("请输入短信验证码");
            } else if(etVerification.getText().length() < 6){
                showToast("验证码输入不正确");
            }else {

                MyApplication.loadingDefault(ForgetPwdActivity.this);
                GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
                bean.setPhone(phone);
                bean.setCode(verifyCode);
                bean.setType("find_pwd");

                HttpApi.user().verifyResetPwd(ForgetPwdActivity.this, bean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        ViewUtil.hideLoading();
                        Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", verifyCode);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(HttpError error) {
                        ViewUtil.hideLoading();
                        // Errors are shown inline in tv_msg rather than as a toast; sending a new
                        // code hides them again.
                        if(error != null && !StringUtil.isBlank(error.getErrMessage())){
                            tv_msg.setText(error.getErrMessage());
                            tv_msg.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks keeps the countdown from touching views after destruction; it runs
        // before the observer is unregistered.
        mHandler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(smsObserver);
    }


    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs on the UI
     * thread and can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INTERVAL:
                    // Each tick shows curTime and then decrements it one second apart: 60, 59, ...
                    // 1. The tick after the one that shows 1 finds 0 and re-enables resend.
                    if (curTime > 0) {
                        tvVerification.setText(curTime + "秒");
                        mHandler.sendEmptyMessageDelayed(INTERVAL, 1000);
                        curTime--;
                    } else {
                        setSendCode(false);
                    }
                    break;
                case SmsObserver.MSG_VERIFY_CODE:
                    // verifyNum is read from the observer after it posts MSG_VERIFY_CODE. Setting
                    // the text also runs the code watcher, which enables submit. The cursor is
                    // moved to the end of the filled code.
                    etVerification.setText(smsObserver.verifyNum);
                    etVerification.setSelection(smsObserver.verifyNum.length());
                    break;
                default:
                    // Any other message what ends the countdown and re-enables the resend button.
                    setSendCode(false);
                    break;
            }
        }
    };
}
