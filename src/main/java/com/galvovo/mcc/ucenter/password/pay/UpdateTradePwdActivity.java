/*
 * Changes the trade password in two stages on one page. The first stage sends the old password to
 * checkPayPwd. Only on success is it kept in oldPwd, the old-password section hidden, the
 * new-password section shown and the keyboard moved to the first new field. The second stage
 * validates the two new entries and sends the old and new passwords together to changePayPwd. The
 * forget link opens ResetNewTradePwdActivity for a result, and a RESULT_OK back closes this page
 * as well.
 */
package com.galvovo.mcc.ucenter.password.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.http.param.user.TradeRequestBean;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ViewUtil;

/**
 * @描述:修改交易密码。先校验原交易密码，通过后输入两次新密码；忘记原密码时改用短信验证码重置（ResetNewTradePwdActivity）
 */
public class UpdateTradePwdActivity extends MyBaseActivity {

    /**
     * Request code for the reset page, checked in onActivityResult.
     */
    private static final int REQUEST_RESET_PAY_PWD = 1;

    private ToolBarTitleView toolBarTitleView;
    private View ll_old_pwd, ll_new_pwd, llCustomerKb;
    private EditText et_old_pwd, et_input_pwd, et_confirm_pwd;
    private TextView tv_next, tv_submit, tv_forget_pwd;
    /**
     * 校验通过的原交易密码，修改时一并提交
     */
    private String oldPwd;

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including the return from the reset page.
        BuriedPointCount.TradeChange.buriedPoint("修改交易密码页-输入旧密码页面事件");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_paypwd_update_paypwd_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        ll_old_pwd = findViewById(R.id.ll_old_pwd);
        ll_new_pwd = findViewById(R.id.ll_new_pwd);
        llCustomerKb = findViewById(R.id.llCustomerKb);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        // All three fields take input only from the custom keyboard, through setInputPwd.
        setInputPwd(et_old_pwd);
        setInputPwd(et_input_pwd);
        setInputPwd(et_confirm_pwd);
        // The keyboard starts on the old-password field because the first stage is the one
        // showing.
        showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, et_old_pwd);
    }

    /**
     * 密码只从自定义数字键盘输入，点击输入框不弹系统键盘
     */
    private void setInputPwd(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        // One watcher serves all three fields and recomputes both buttons on any change, so each
        // button's state is always current for its own stage.
        et_old_pwd.addTextChangedListener(textWatcher);
        et_input_pwd.addTextChangedListener(textWatcher);
        et_confirm_pwd.addTextChangedListener(textWatcher);
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                checkOldPwd();
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                changePayPwd();
            }
        });
        tv_forget_pwd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.TradeChange.buriedPoint("修改交易密码页-输入旧密码-忘记密码");
                // Started for a result so that a successful reset also closes this page.
                startActivityForResult(new Intent(UpdateTradePwdActivity.this, ResetNewTradePwdActivity.class),
                        REQUEST_RESET_PAY_PWD);
            }
        });
    }

    @Override
    public void loadData() {

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next depends only on the old field, and submit only on the two new fields.
            tv_next.setEnabled(et_old_pwd.getText().toString().trim().length() > 0);
            tv_submit.setEnabled(et_input_pwd.getText().toString().trim().length() > 0
                    && et_confirm_pwd.getText().toString().trim().length() > 0);
        }
    };

    private void checkOldPwd() {
        // Final so the success callback can store exactly the value that was checked.
        final String pwd = et_old_pwd.getText().toString().trim();
        // A wrong length is rejected without a request; for example, "12345" (5 digits) never
        // reaches the server.
        if (pwd.length() != 6) {
            showToast("密码长度错误");
            return;
        }
        MyApplication.loadingDefault(this);
        SetPayPwdRequestBean bean = new SetPayPwdRequestBean();
        // The set-password request bean is reused to carry the password being checked.
        bean.setPassword(pwd);
        HttpApi.user().checkPayPwd(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                ViewUtil.hideLoading();
                // oldPwd is assigned only here, so changePayPwd depends on this check having
                // succeeded earlier.
                oldPwd = pwd;
                ll_old_pwd.setVisibility(View.GONE);
                ll_new_pwd.setVisibility(View.VISIBLE);
                // Focus moves to the first new field so entry can continue without a tap.
                showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, et_input_pwd);
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // On failure the page stays on the first stage, with the old input left in place.
                showToast(error.getErrMessage());
            }
        });
    }

    /**
     * 新密码的检查与找回交易密码相同：两次都是6位且一致
     */
    private void changePayPwd() {
        // Uses the same trimmed, ordered checks as setting a password; for example, "111111" with
        // "111112" passes both length checks and stops at the mismatch.
        String pwd = et_input_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();
        if (pwd.length() != 6) {
            showToast("密码长度错误");
        } else if (confirmPwd.length() != 6) {
            showToast("确认密码长度错误");
        } else if (!pwd.equals(confirmPwd)) {
            showToast("两次密码不一致");
        } else {
            MyApplication.loadingDefault(this);
            TradeRequestBean bean = new TradeRequestBean();
            // Sends the value stored by checkOldPwd, not the current contents of et_old_pwd.
            bean.setOld_pwd(oldPwd);
            bean.setNew_pwd(pwd);
            HttpApi.user().changePayPwd(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    ViewUtil.hideLoading();
                    showToast("交易密码修改成功");
                    // Closes without setting a result, unlike the reset path, which closes through
                    // onActivityResult.
                    finish();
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
     * 通过短信验证码重置成功后，本页也随之关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the reset page, leaves this page open
        // at the stage it was in.
        if (requestCode == REQUEST_RESET_PAY_PWD && resultCode == RESULT_OK) {
            finish();
        }
    }
}
