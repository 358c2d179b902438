/*
 * Drives the last registration step: the phone number arrives as an intent extra, a 60-second
 * resend countdown starts at once, and the user enters the SMS code and a login password before
 * submitting. A single Handler carries both the once-a-second countdown ticks and the codes that
 * an SmsObserver reads from the SMS content URI. The countdown state lives in curTime and is reset
 * by setSendCode. The submit listener checks the inputs locally and then calls the register API;
 * on success it stores the returned user through UserCenter and opens MainActivity. onDestroy
 * drops the handler's pending messages and unregisters the observer.
 */
package com.galvovo.mcc.ucenter.password.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bairong.mobile.bean.RegisterInfo;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.data.BaiRongRepository;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean;
import com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean;
import com.galvovo.mcc.repository.http.param.user.RegisterRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.password.SmsObserver;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.ClearEditText;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

public class RegisterPasswordActivity extends MyBaseActivity {

    /**
     * Message code for one countdown tick; mHandler both posts it and handles it.
     */
    private static final int INTERVAL = 1;


    /**
     * initSmsGet observes this with notifyForDescendants set to true, so changes under any child
     * URI of the SMS provider also reach smsObserver.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    private RelativeLayout rl_agreement;  // 注册协议layout

    private RelativeLayout rlVerification, rlPassword;   // 验证码、密码框layout
    private EditText etVerification;   // 验证码输入框
    private TextView tvVerification;   // 重新获取验证码按钮
    private TextView tvSubmit;   // 完成注册
    private ClearEditText etPassword;   // 密码输入框

    private CheckBox ck_agreement;
    private TextView tv_loan_agreement;   // 注册协议
    private TextView tv_msg;     //错误提示信息
    private ToolBarTitleView toolBarTitleView;  //title


    protected AlertDialog dialog;


    /**
     * Mirrors the agreement checkbox and starts true, so until the box is touched only the two
     * text fields decide whether submit is enabled.
     */
    private boolean ischeck = true;   // 注册协议 是否勾选

    private String phone;  // 手机号
    /**
     * Each INTERVAL tick lowers it by one, and setSendCode puts it back to 60 in both of its
     * branches.
     */
    private int curTime; // 验证码发送后倒计时时间  // 60秒

    private SmsObserver smsObserver;

    @Override
	public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_pwd_register_pwd_activity);



		// Views must be found before initContents and setListener use tvVerification and the
		// listener fields. If initContents calls finish() for a missing phone, the later calls
		// still run, because finish() only schedules closing.
		findViews();
		initContents();
		setListener();
        initSmsGet();  // 获取短信验证码

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only when the screen is first created.
        BuriedPointCount.RegLoginCode.buriedPoint("注册/登录页-设置登录密码页面事件");
    }

    private void findViews() {

        rlVerification = (RelativeLayout) findViewById(R.id.rl_verification);
        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        etVerification = (EditText) findViewById(R.id.et_verification);
        etPassword = (ClearEditText) findViewById(R.id.et_password);
        tvVerification = (TextView) findViewById(R.id.tv_verification);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        ck_agreement = (CheckBox) findViewById(R.id.ck_agreement);
        tv_loan_agreement = (TextView) findViewById(R.id.tv_loan_agreement);
        rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);

        // 注册协议文案 从本地配置读取，为空则隐藏
        String msg = SPApi.config().getServiceMsgRegister();
        if (StringUtil.isBlank(msg)) {
            rl_agreement.setVisibility(View.GONE);
        } else {
            rl_agreement.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the configured text as styled markup, so its tags are not
            // shown raw.
            tv_loan_agreement.setText(Html.fromHtml(msg));
        }

        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs the code event each time an edit leaves exactly six characters, for example
                // typing the sixth digit or deleting back from seven to six; any other length is
                // ignored.
                String verification = etVerification.getText().toString();
                if (!TextUtils.isEmpty(verification)) {
                    if (verification.length() == 6) {
                        BuriedPointCount.RegLoginCode.buriedPoint("注册/登录页-设置登录密码页面事件-验证码");
                    }
                }
            }
        });
    }


    private void initContents() {
        // The launching screen must pass the phone under the "phone" extra; without it this screen
        // cannot work, so it closes with a toast.
        phone = getIntent().getStringExtra("phone");
        if (StringUtil.isBlank(phone)) {
            showToast("手机号码获取失败，请重试");
            finish();
            return;
        } else {
            phone = phone.trim();
        }
        // Starts the countdown at once without requesting a code here; only the resend button
        // calls the verify-code API.
        setSendCode(true);
    }


    /**
     * Switches the resend button between counting down (send true: disabled, grey, ticks started)
     * and idle (send false: enabled, theme colour, labelled for resend). Either way curTime goes
     * back to 60, so the next countdown starts full.
     */
    private void setSendCode(boolean send) {
        curTime = 60; // 秒
        if (send) {
            // A tick chain still running (a second send) is dropped, so only one counts down.
            mHandler.removeMessages(INTERVAL);
            mHandler.sendEmptyMessage(INTERVAL);
            tvVerification.setTextColor(getResources().getColor(R.color.global_label_color));

            // Stays disabled while counting, so no further code can be requested until the handler
            // calls setSendCode(false).
            tvVerification.setEnabled(false);
        } else {
            tvVerification.setText("重新发送");
            tvVerification.setTextColor(getResources().getColor(R.color.theme_color));
            tvVerification.setEnabled(true);

        }
    }

    private void initSmsGet() {
        // The observer is given mHandler, whose MSG_VERIFY_CODE case fills etVerification from
        // smsObserver.verifyNum.
        smsObserver = new SmsObserver(mHandler);
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
    }



    @Override
    public void loadData() {

    }

    @Override
    public void initLisenter() {
        // title左侧返回按钮
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 协议是否选中 checkbox
        ck_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored so that setButtonStatus can combine it with the two text fields.
                ischeck = isChecked;
                setButtonStatus();
            }
        });

        // 协议跳转
        tv_loan_agreement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(RegisterPasswordActivity.this, LoanWebViewActivity.class);
                intent.putExtra("title", "");
                // The page URL comes from the app config under the register_protocol_url key, and
                // the title extra is left empty.
                intent.putExtra("url", MyApplication.getConfig().getServiceUrl("register_protocol_url"));
                startActivity(intent);

            }
        });


        // The same watcher on both fields re-runs setButtonStatus after every edit, including text
        // filled in from an SMS.
        etVerification.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
    }


    private void setListener() {
        tvVerification.setOnClickListener(verification);
        tvSubmit.setOnClickListener(submit);
    }

    private View.OnClickListener verification = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The label reads as sending until the request returns; on success the countdown
            // restarts, and on failure the button goes back to its resend state.
            tvVerification.setText("正在发送");
            // Hides any error left by an earlier failed registration.
            tv_msg.setVisibility(View.GONE);
            RegisterPhoneRequestBean bean = new RegisterPhoneRequestBean();
            bean.setPhone(phone);
            HttpApi.user().getVerifyCode4Register(RegisterPasswordActivity.this, bean, new HttpCallback<String>() {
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

    private View.OnClickListener submit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BuriedPointCount.RegLoginCode.buriedPoint("注册/登录页-设置登录密码页面事件-创建");

            // The empty checks use trimmed text, but the length checks below and the values sent
            // use the raw field text.
            String verificationStr = etVerification.getText().toString().trim();
            String passwordStr = etPassword.getText().toString().trim();



            // Checks run in order and stop at the first failure, which shows a single toast: empty
            // code, code under six characters, empty password, then a password outside 6 to 16
            // characters inclusive (6 and 16 pass, 5 and 17 fail).
            if (TextUtils.isEmpty(verificationStr)) {
                showToast("请输入短信验证码");
            } else if (etVerification.getText().length() < 6) {

                showToast("验证码输入不正确");
            } else if (TextUtils.isEmpty(passwordStr)) {
                showToast("请输入登录密码");

            } else if (etPassword.getText().length() < 6 || etPassword.getText().length() > 16) {
                showToast("登录密码需由6~16字符组成");
            } else {
                // Both callbacks hide this loading indicator as their first step.
                MyApplication.loadingDefault(RegisterPasswordActivity.this);
                RegisterRequestBean bean = new RegisterRequestBean();
                bean.setPhone(phone);
                bean.setCode(etVerification.getText().toString());
                bean.setPassword(etPassword.getText().toString());
                bean.setSource("206");  // 注册来源标识
                HttpApi.user().register(RegisterPasswordActivity.this, bean, new HttpCallback<UserInfoItemBean>() {
                    @Override
                    public void onSuccess(int code, String message, UserInfoItemBean data) {

                        ViewUtil.hideLoading();
                        BuriedPointCount.RegLoginCode.buriedPoint("注册/登录页-设置登录密码页面事件-创建结果","创建成功-1");
                        // Any exception while storing the user or navigating, such as data being
                        // null, is caught and shown as a network-error toast, and the user stays
                        // on this screen.
                        try {
                            UserInfoBean bean = data.getItem();
                            // Saves the new user's info through UserCenter before MainActivity is
                            // opened.
                            UserCenter.instance().register(getApplicationContext(), bean);

                            BaiRongRepository.sendInfoToBr(RegisterPasswordActivity.this.getApplicationContext(), 2);

                            // 跳转前收起软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etPassword.getWindowToken(),
                                    0);
                            Intent intent = new Intent(RegisterPasswordActivity.this, MainActivity.class);
                            // If MainActivity already exists in the task, CLEAR_TOP removes the
                            // activities above it, which takes this registration flow off the back
                            // stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);



                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络出错,请稍候再试");
                        }
                    }

                    @Override
                    public void onFailed(HttpError error) {

                        ViewUtil.hideLoading();
                        BuriedPointCount.RegLoginCode.buriedPoint("注册/登录页-设置登录密码页面事件-创建结果","创建失败-0");
                        // Server errors appear inline in tv_msg rather than as a toast; a null
                        // error or a blank message shows nothing beyond hiding the loader.
                        if (error != null && !StringUtil.isBlank(error.getErrMessage())) {
                            tv_msg.setVisibility(View.VISIBLE);
                            tv_msg.setText(error.getErrMessage());
                        }
                    }
                });
            }
        }
    };


    /**
     * Created with the activity, so it runs on the main thread, and ticks and auto-fill can update
     * views directly.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INTERVAL:
                    // Example: after setSendCode(true), curTime is 60, so the label reads 60
                    // seconds, then 59 a second later, and so on down to 1. The 61st message finds
                    // curTime at 0 and restores the resend button.
                    if (curTime > 0) {
                        tvVerification.setText(curTime + "秒");
                        mHandler.sendEmptyMessageDelayed(INTERVAL, 1000);
                        curTime--;
                    } else {
                        setSendCode(false);
                    }
                    break;
                case SmsObserver.MSG_VERIFY_CODE:
                    // 短信监听读取到验证码，自动填入
                    etVerification.setText(smsObserver.verifyNum);
                    // Moves the cursor to the end of the filled code. setText also fires the text
                    // watchers, so the submit button's state updates.
                    etVerification.setSelection(smsObserver.verifyNum.length());
                    break;
                // Any other message code ends the countdown and re-enables the resend button.
                default:
                    setSendCode(false);
                    break;
            }
        }

    };

    /**
     * Shared by both input fields; only afterTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            setButtonStatus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public void sendBrRegisterInfo(UserInfoBean uBean) {
        RegisterInfo registerInfo = new RegisterInfo();
        registerInfo.setCid("");
        registerInfo.setUser_id(uBean.getUid() + "");
        registerInfo.setUser_name(uBean.getUsername());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending messages stops the countdown chain, so no tick touches views after
        // destroy; the observer is also unregistered so it stops delivering to the handler.
        mHandler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Submit is enabled only when both trimmed fields are non-empty and the agreement is checked;
     * the length rules are enforced later, on click.
     */
    public void setButtonStatus() {
        if (etVerification.getText().toString().trim().length() > 0
                && etPassword.getText().toString().trim().length() > 0 && ischeck) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

}
