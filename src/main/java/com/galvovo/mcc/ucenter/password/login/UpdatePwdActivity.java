/*
 * Lets a logged-in user change the login password or branch to recovery. Typing in either field
 * re-evaluates whether submit is enabled. Submitting checks lengths locally, then sends the old
 * and new passwords to the server and closes the page on success. The forget link instead asks the
 * server to send a find_pwd code to the phone passed in as an extra. Only if that request succeeds
 * does it open ForgetPwdActivity with the phone and close this page.
 */
package com.galvovo.mcc.ucenter.password.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.galvovo.mcc.repository.http.param.user.UpdataPwdRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ViewUtil;

/**
 * 修改登录密码：输入原密码和新密码。"phone"为当前登录的手机号，忘记原密码时用它获取找回密码的验证码
 */
public class UpdatePwdActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
    private EditText et_old_pwd, et_new_pwd;
    private TextView tv_submit, tv_forget_pwd;
    /**
     * Read once from the "phone" intent extra in initView; forgetPwd sends it unchanged, so it is
     * null if the caller did not supply it.
     */
    private String phone;

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first display.
        BuriedPointCount.LoginChange.buriedPoint("修改登录密码页面事件");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_pwd_update_pwd_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One watcher serves both fields, because the enabled state depends on both of them.
        et_old_pwd.addTextChangedListener(textWatcher);
        et_new_pwd.addTextChangedListener(textWatcher);
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.LoginChange.buriedPoint("修改登录密码-完成");
                changePwd();
            }
        });
        tv_forget_pwd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BuriedPointCount.LoginChange.buriedPoint("修改登录密码-忘记密码");
                forgetPwd();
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
            // Enabled only when both fields are non-blank after trimming; for example, old "abc"
            // with new " " keeps submit disabled.
            tv_submit.setEnabled(et_old_pwd.getText().toString().trim().length() > 0
                    && et_new_pwd.getText().toString().trim().length() > 0);
        }
    };

    private void changePwd() {
        // Lengths here are taken untrimmed, unlike in the watcher, so a value that enables the
        // button can still be rejected below; for example, old "abc" has length 3 and gets the
        // too-short toast.
        String oldPwd = et_old_pwd.getText().toString();
        String newPwd = et_new_pwd.getText().toString();
        if (oldPwd.length() < 6) {
            showToast("原登录密码输入不正确");
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            showToast("登录密码需由6~16字符组成");
        } else {
            // The loading indicator shown here is hidden in both callbacks, so every request path
            // clears it.
            MyApplication.loadingDefault(this);
            UpdataPwdRequestBean bean = new UpdataPwdRequestBean();
            bean.setOld_pwd(oldPwd);
            bean.setNew_pwd(newPwd);
            HttpApi.user().changePwd(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.LoginChange.buriedPoint("修改登录密码-完成结果", "成功-1");
                    showToast("登录密码修改成功");
                    // On success the page closes; on failure it stays open with the inputs kept,
                    // so the user can retry.
                    finish();
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.LoginChange.buriedPoint("修改登录密码-完成结果", "失败-0");
                    showToast(error.getErrMessage());
                }
            });
        }
    }

    /**
     * 与登录页相同：先发送找回密码验证码，成功后进入找回登录密码页
     */
    private void forgetPwd() {
        MyApplication.loadingDefault(this);
        GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
        bean.setPhone(phone);
        // Uses the login-password type, not the find_pay_pwd type used by the trade-password
        // recovery page.
        bean.setType("find_pwd");
        HttpApi.user().getVerifyCode4FindPwd(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                ViewUtil.hideLoading();
                Intent intent = new Intent(UpdatePwdActivity.this, ForgetPwdActivity.class);
                intent.putExtra(ForgetPwdActivity.EXTRA_USER_NAME, phone);
                startActivity(intent);
                // This page is closed so that pressing back on the recovery page does not return
                // to the change form.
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
