/*
 * Lets the user set a new login password, taking the phone number and SMS code from the "phone"
 * and "code" intent extras. The complete button is enabled once both password fields hold
 * non-blank text. Tapping it runs local checks and then calls the reset API with the phone, code
 * and password. On success a non-cancelable dialog confirms the change, and its button posts a
 * RefreshUIEvent on EventBus and closes this screen.
 */
package com.galvovo.mcc.ucenter.password.login;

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
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.ResetPwdRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

public class ResetPwdActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
	
	EditText et_new_pwd; // 新登录密码
	EditText et_new_pwd_again; // 确认新登录密码
	TextView tv_complete; // 完成

	/**
	 * Read from the intent in initView and sent unchanged with the reset request, together with
	 * verifyCode.
	 */
	String phone; // 手机号
	String verifyCode; // 短信验证码

    /**
     * Each tap that reaches this listener logs the event and then runs the full validation in
     * resetPwdRequest.
     */
    private NoDoubleClickListener confirmPwdEvent = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置-完成");
            resetPwdRequest();

        }
    };

	@Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置页面事件");
    }

    @Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.ucenter_pwd_reset_pwd_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		phone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("code");
		initTitle();
	}

	private void initTitle() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
      // Set up here, next to the back button, after initView has found tv_complete.
      tv_complete.setOnClickListener(confirmPwdEvent);
	}

	private void resetPwdRequest() {
		String pwd = et_new_pwd.getText().toString().trim();
		String confirmPwd = et_new_pwd_again.getText().toString().trim();
		// Both entries are trimmed and must be 6 to 16 characters inclusive before they are
		// compared. For example, "abc12 " trims to five characters and fails the first check,
		// while "abc123" in both fields passes all three.
		if(pwd.length() < 6 || pwd.length() > 16){
			showToast("密码长度错误");
		}else if(confirmPwd.length() < 6 || confirmPwd.length() > 16){
			showToast("确认密码长度错误");
		}else if(!pwd.equals(confirmPwd)){
			showToast("两次密码不一致");
		}else {
            MyApplication.loadingDefault(this);
            ResetPwdRequestBean bean = new ResetPwdRequestBean();
            bean.setCode(verifyCode);
            bean.setPhone(phone);
            // confirmPwd is sent; at this point it equals pwd, because the equality check has
            // passed.
            bean.setPassword(confirmPwd);
            HttpApi.user().resetPwd(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置-完成结果","成功-1");
                    // Because the dialog is not cancelable, it can only be dismissed through its
                    // button, which posts the refresh event before finishing.
                    new AlertDialog(ResetPwdActivity.this).builder().setCancelable(false).setMsg("登录密码设置成功").setPositiveBold()
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Posted before finishing, and carries code 5 to whichever
                                    // subscribers handle RefreshUIEvent.
                                    EventBus.getDefault().post(new RefreshUIEvent(5));
                                    ResetPwdActivity.this.finish();
                                }
                            }).show();
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    BuriedPointCount.LoginFind.buriedPoint("找回登录密码-新密码设置-完成结果","失败-0");
                    // Shows the server's message as a toast, and the user stays on this screen to
                    // try again.
                    showToast(error.getErrMessage());
                }
            });
		}
	}

	@Override
	public void initLisenter() {
        et_new_pwd.addTextChangedListener(textWatcher);
        et_new_pwd_again.addTextChangedListener(textWatcher);
	}

	@Override
	public void loadData() {
		
	}
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the complete button only while both trimmed fields are non-empty; the length
            // and match rules are checked on click.
            if (et_new_pwd.getText().toString().trim().length() > 0
                    && et_new_pwd_again.getText().toString().trim().length() > 0 ) {
                tv_complete.setEnabled(true);
            } else {
                tv_complete.setEnabled(false);
            }
        }

    };
}
