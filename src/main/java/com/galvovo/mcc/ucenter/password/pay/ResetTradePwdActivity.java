/*
 * Final step of recovering a forgotten trade password: the user types a new six-digit password
 * twice on the custom numeric keyboard. It is sent to resetPayPwd with the phone and code that the
 * launching screen put in the intent extras "phone" and "verifyCode". initView binds both fields
 * to the custom keyboard and opens it on the first field at once. textWatcher enables submit once
 * both fields have text, and resetPwdRequest checks length and equality before the request.
 * payPwdCallback then either shows a success dialog returning RESULT_OK or shows the server error
 * in et_prompt_error.
 */
package com.galvovo.mcc.ucenter.password.pay;

import android.content.Context;
import android.os.Bundle;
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
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;

/**
 * @描述:找回交易密码-输入新密码
 */
public class ResetTradePwdActivity extends MyBaseActivity{

    private TextView tv_submit,tv_dec;
    private TextView et_prompt_error;
    private EditText et_input_pwd, et_confirm_pwd;
    private ToolBarTitleView toolBarTitleView;
    /**
     * Container for the custom numeric keyboard, which both password fields use instead of the
     * system keyboard.
     */
    private View llCustomerKb;

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.TradeFindSet.buriedPoint("找回交易密码页-输入新密码页面事件");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_paypwd_reset_paypwd_activity);
        llCustomerKb = findViewById(R.id.llCustomerKb);
        toolBarTitleView = findViewById(R.id.title);
        et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        et_input_pwd = findViewById(R.id.et_input_pwd);
        //  设置输入密码
        setInputPwd(et_confirm_pwd);
        setInputPwd(et_input_pwd);
        et_input_pwd.setFocusable(true);
        // Opens the numeric keyboard on the first field straight away, so the user can type
        // without tapping it first.
        showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, et_input_pwd);
        tv_submit = findViewById(R.id.tv_submit);
        tv_dec = findViewById(R.id.tv_dec);
        et_prompt_error = findViewById(R.id.et_prompt_error);
        tv_dec.setVisibility(View.VISIBLE);
    }

    /**
     * On each touch, hides the system soft input and shows the custom keyboard bound to this
     * field. A field without focus first has the current custom keyboard hidden so it can be
     * rebound. Returning true consumes the touch, so the default handling never opens the system
     * keyboard.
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
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuriedPointCount.TradeFindSet.buriedPoint("找回交易密码页-输入新密码-下一步");
                resetPwdRequest();
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked whichever one changed; submit is enabled only when neither
            // trimmed field is empty, and length and matching are left to resetPwdRequest.
            if (et_input_pwd.getText().toString().trim().length()>0&&et_confirm_pwd.getText().toString().trim().length()>0) {
                tv_submit.setEnabled(true);
            } else {
                tv_submit.setEnabled(false);
            }
        }
    };
    /**
     * Both outcomes hide the loading view and log a result event. On failure the server message is
     * shown in et_prompt_error rather than a toast, and nothing in this class hides that view
     * again after later edits.
     */
    private HttpCallback<String> payPwdCallback = new HttpCallback<String>() {
        @Override
        public void onSuccess(int code, String message, String data) {
            ViewUtil.hideLoading();
            BuriedPointCount.TradeFindSet.buriedPoint("找回交易密码页-输入新密码-下一步结果","成功-1");
            // The dialog is not cancelable, so 确定 is the only way out; it sets RESULT_OK for the
            // caller before finishing.
            new AlertDialog(ResetTradePwdActivity.this).builder()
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
            BuriedPointCount.TradeFindSet.buriedPoint("找回交易密码页-输入新密码-下一步结果","失败-0");
            et_prompt_error.setVisibility(View.VISIBLE);
            et_prompt_error.setText(httpError.getErrMessage());
        }
    };

    /**
     * Checks run in order and only the first failure is toasted: the trimmed password must be
     * exactly 6 characters, then the confirmation, then both must match. For example, 123456 and
     * 654321 pass both length checks but get 两次密码不一致.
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
     * 重置支付密码(忘记密码状态)
     * @param password 新密码
     */
    private void resetPayPwd(String password) {
        MyApplication.loadingDefault(this);
        SetPayPwdRequestBean bean = new SetPayPwdRequestBean();
        bean.setPassword(password);
        // Phone and code come from the intent extras set by the screen that launched this one.
        // getStringExtra returns null for an absent extra, and that null is handed to the bean
        // unchanged.
        bean.setPhone(getIntent().getStringExtra("phone"));
        bean.setCode(getIntent().getStringExtra("verifyCode"));
        // The forgotten-password endpoint, resetPayPwd, rather than the newChangePaypassword call
        // used by ResetNewTradePwdActivity; the reply goes to payPwdCallback.
        HttpApi.user().resetPayPwd(this, bean, payPwdCallback);
    }

    /**
     * Nothing to fetch; every input comes from the intent or from the user.
     */
    @Override
    public void loadData() {

    }
}
