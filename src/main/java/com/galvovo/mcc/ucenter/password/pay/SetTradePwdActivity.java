/*
 * Sets a trade password for the first time, with input only from the in-page numeric keyboard.
 * Each password field consumes its own touches and redirects them to showKeyboard for itself. The
 * watcher enables submit once both fields have content, and setPayPwd validates locally before
 * sending the single password to the server. On success it posts the refresh event and closes; a
 * server error goes into the inline error view rather than a toast.
 */
package com.galvovo.mcc.ucenter.password.pay;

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
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

/**
 * @描述:首次设置交易密码，与找回交易密码的新密码页共用布局。成功后发RefreshUIEvent(4)，设置页改为“修改交易密码”
 */
public class SetTradePwdActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
    private EditText et_input_pwd, et_confirm_pwd;
    private TextView tv_submit, et_prompt_error;
    private View llCustomerKb;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_paypwd_reset_paypwd_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        // The shared layout's title is overridden here to name this page.
        toolBarTitleView.setTitle("设置交易密码");
        llCustomerKb = findViewById(R.id.llCustomerKb);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_prompt_error = (TextView) findViewById(R.id.et_prompt_error);
        // tv_dec is made visible here, for this page only.
        findViewById(R.id.tv_dec).setVisibility(View.VISIBLE);
        setInputPwd(et_input_pwd);
        setInputPwd(et_confirm_pwd);
        // The keyboard opens on the first field straight away, so the user can type without
        // tapping.
        showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, et_input_pwd);
    }

    /**
     * 密码只从自定义数字键盘输入，点击输入框不弹系统键盘
     */
    private void setInputPwd(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, editText);
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run and does not raise the system keyboard.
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
        // Both fields share one watcher because submit depends on both of them.
        et_input_pwd.addTextChangedListener(textWatcher);
        et_confirm_pwd.addTextChangedListener(textWatcher);
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                setPayPwd();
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
            // Only presence is checked here; exact length and equality wait for setPayPwd.
            tv_submit.setEnabled(et_input_pwd.getText().toString().trim().length() > 0
                    && et_confirm_pwd.getText().toString().trim().length() > 0);
        }
    };

    /**
     * 与找回交易密码相同的检查：两次都是6位且一致
     */
    private void setPayPwd() {
        // Values are trimmed first, so the length checks apply to the trimmed text.
        String pwd = et_input_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();
        // Checks run in order and stop at the first failure. For example, "12345" with "123456"
        // reports the first length, while "123456" with "654321" passes both lengths and fails on
        // equality.
        if (pwd.length() != 6) {
            showToast("密码长度错误");
        } else if (confirmPwd.length() != 6) {
            showToast("确认密码长度错误");
        } else if (!pwd.equals(confirmPwd)) {
            showToast("两次密码不一致");
        } else {
            MyApplication.loadingDefault(this);
            SetPayPwdRequestBean bean = new SetPayPwdRequestBean();
            // Only one copy is sent, because the two entries were just proven equal.
            bean.setPassword(pwd);
            HttpApi.user().setPayPwd(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    ViewUtil.hideLoading();
                    // Event code 4 is posted on the default EventBus before the toast and before
                    // the page closes.
                    EventBus.getDefault().post(new RefreshUIEvent(4));
                    showToast("交易密码设置成功");
                    finish();
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    // Revealed on the first failure; the view then keeps showing the latest server
                    // message.
                    et_prompt_error.setVisibility(View.VISIBLE);
                    et_prompt_error.setText(error.getErrMessage());
                }
            });
        }
    }
}
