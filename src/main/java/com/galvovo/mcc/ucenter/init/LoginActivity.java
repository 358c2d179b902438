/*
 * Password login for a phone number received through the intent. initView(Bundle) reads the
 * "phone", "message" and "link" extras, then binds views, shows the phone and uses the message as
 * the password hint. The login button checks the length and calls login. On success, login stores
 * the user through UserCenter, reports to BaiRongRepository and opens MainActivity, first showing
 * a dialog when the account is marked special. Forget-password requests a verification code before
 * opening ForgetPwdActivity. Switch-account and register both go back to RegisterPhoneActivity. A
 * non-blank link extra makes onResume show a popup that leads to a web page for that link.
 */
package com.galvovo.mcc.ucenter.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.data.BaiRongRepository;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean;
import com.galvovo.mcc.repository.http.param.user.GetFindPwdVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.user.LoginRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.password.login.ForgetPwdActivity;
import com.galvovo.mcc.ui.popwindow.PopupWindowManager;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;

public class LoginActivity extends MyBaseActivity {
	private TextView tv_user_name;
	private ImageView iv_logo;
	private TextView tv_forget_pwd;
	private ToolBarTitleView toolBarTitleView;
	private TextView tv_reg;
	private TextView tv_login;
	private EditText et_password;
    /**
     * Phone number taken from the "phone" extra; it is used as the login username and for the
     * find-password request.
     */
    private String resultPhone;
	private ScrollView scrollview;
	private TextView tv_switch_account;
	/**
	 * Replaced by the "message" extra in initView(Bundle), so it can become null; the blank check
	 * in initView() handles both null and empty.
	 */
	String tipMsg = "";

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.user_init_login_activity);
		resultPhone = getIntent().getStringExtra("phone");
		tipMsg = getIntent().getStringExtra("message");
		link = getIntent().getStringExtra("link");
		initView();
	}
	/**
	 * Value of the "link" extra. When it is non-blank, onResume schedules the popup.
	 */
	private String link;

	@Override
	protected void onResume() {
		super.onResume();
		// The popup is scheduled only when a link exists, no popup is currently showing (a null
		// manager means none has been built yet) and the stored isShowFuturePopup flag is false.
		// The check runs on every resume, so coming back with the popup dismissed schedules it
		// again while that flag stays false.
		if (!StringUtil.isBlank(link) && (popupWindowManager == null || !popupWindowManager.isPopupWindowShowing()) && !SPApi.app().isShowFuturePopup()) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showFuturePopup();
				}
			},500);

		}
	}
	
	/**
	 * Builds a full-width, wrap-height popup over the window's decor view. Its confirm area opens
	 * LoanWebViewActivity with an empty title and the URL re-read from the "link" extra, then
	 * dismisses the popup.
	 */
	private void showFuturePopup() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.layout_future_loan_data, null);
		RelativeLayout rl_confirm = (RelativeLayout) rootView
				.findViewById(R.id.rl_confirm);
		popupWindowManager = new PopupWindowManager.Builder(this,
				rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false).parentView(
				getWindow().getDecorView()).animationStyle(
				R.style.popwin_anim_style).builder();
		popupWindowManager.setPopupWindowAttributes(this, 0.5f, 1.0f);
		rl_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, LoanWebViewActivity.class);
				it.putExtra("title", "");
				it.putExtra("url", getIntent().getStringExtra("link"));
				startActivity(it);
				popupWindowManager.clickDismissPopupWindow();
				
			}
		});
	}
	
	/**
	 * Back pressed while the popup is showing dismisses the popup and also finishes this activity.
	 * The key event is always passed on to super, so without a popup back keeps its default
	 * behavior.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(popupWindowManager != null && popupWindowManager.isPopupWindowShowing()){
				popupWindowManager.clickDismissPopupWindow();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void loadData() {

	}
	/**
	 * Stays null until showFuturePopup first runs; onResume and onKeyDown both null-check it for
	 * that reason.
	 */
	private  PopupWindowManager popupWindowManager;
	private void initView() {
		toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		et_password = (EditText) findViewById(R.id.et_password);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_switch_account = (TextView) findViewById(R.id.tv_switch_account);

		// The phone extra is shown after formatting by StringUtil.changeMobile.
		tv_user_name.setText(StringUtil.changeMobile(getIntent().getStringExtra("phone")));

		// A non-blank "message" extra replaces the password field's hint text.
		if (!StringUtil.isBlank(tipMsg)) {
			et_password.setHint(tipMsg);
		}


		// Stored sex 1 selects the male avatar and 2 the female one; any other value keeps the
		// layout's default image.
		switch (SPApi.user().getUserSex()) {
			case 1:
				iv_logo.setImageResource(R.drawable.icon_user_image_man);
				break;
			case 2:
				iv_logo.setImageResource(R.drawable.icon_user_image_woman);
				break;
			default:
				break;
		}

	}

	@Override
	public void initLisenter() {
		toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		tv_login.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// length() counts raw characters, spaces included. Five characters show the 6~16
				// toast, while five spaces followed by "a" (six characters) pass and are sent as
				// typed.
				if (et_password.length() < 6) {
					showToast("密码必须为6~16字符");
				} else {
					login(resultPhone, et_password.getText().toString());
				}
			}
		});

		tv_forget_pwd.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				forgetPwd();
			}
		});

		// Runs on every layout pass, including keyboard-driven resizes, scrolling to y = 200 each
		// time; the listener is never removed.
		scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				scrollview.smoothScrollTo(0, 200);
			}
		});
		et_password.addTextChangedListener(textWatcher);

		tv_switch_account.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// SINGLE_TOP with CLEAR_TOP brings an existing RegisterPhoneActivity in this task
				// to the front and drops the activities above it. This screen then finishes and
				// hides the keyboard. The register button below does exactly the same.
				Intent it = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				InputMethodManager imm =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
			}
		});
		tv_reg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				Intent it = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				InputMethodManager imm =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Login is enabled only while the trimmed text is non-empty, so a field of only spaces keeps
	 * it disabled.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (et_password.getText().toString().trim().length() > 0) {
				tv_login.setEnabled(true);
			} else {
				tv_login.setEnabled(false);
			}
		}
	};

	//登录请求
	private void login(String phone, String pwd) {
		// Loading is shown before the request; each callback hides it first.
		MyApplication.loadingDefault(this);

		LoginRequestBean bean = new LoginRequestBean();
		bean.setPassword(pwd);
		bean.setUsername(phone);
		HttpApi.user().login(this, bean, new HttpCallback<UserInfoItemBean>() {
			@Override
			public void onSuccess(int code, String msg, UserInfoItemBean data) {
				ViewUtil.hideLoading();
				// Any exception while reading data.getItem() or finishing the login keeps the user
				// on this screen with a generic network-error toast.
				try {
					final UserInfoBean bean = data.getItem();
					UserCenter.instance().login(getApplicationContext(), bean);
					BaiRongRepository.sendInfoToBr(getApplicationContext(), 1);
					// Special value 1 shows a non-cancelable dialog. Its only button sets the
					// static MainActivity.isShowAuthEmergencyContact flag, passes "special" as a
					// string extra and opens MainActivity. Any other value opens MainActivity at
					// once.
					if (1 == bean.getSpecial()) {
						AlertDialog alertDialog = new AlertDialog(LoginActivity.this);
						alertDialog.builder().setCancelable(false).setMsg("填写最后一步紧急联系人资料就能完成借款").setPositiveBold().setPositiveButton("立即补充资料", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent it = new Intent(LoginActivity.this, MainActivity.class);
								it.putExtra("special", "" + bean.getSpecial());
								MainActivity.isShowAuthEmergencyContact = true;
								// NEW_TASK with CLEAR_TOP removes activities above an existing
								// MainActivity, and finish() then closes this screen.
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
								InputMethodManager imm =
										(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
								finish();
							}
						}).show();
					} else {
						Intent it = new Intent(LoginActivity.this, MainActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
						InputMethodManager imm =
								(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("网络出错,请稍候再试");
				}
			}

			@Override
			public void onFailed(HttpError error) {
				ViewUtil.hideLoading();
				showToast(error.getErrMessage());
			}
		});

	}

	/**
	 * The "find_pwd" verification code is requested first, and ForgetPwdActivity opens only on
	 * success, with the phone passed as "user_name". This activity stays open behind it.
	 */
	private void forgetPwd() {
		GetFindPwdVerifyRequestBean bean = new GetFindPwdVerifyRequestBean();
		bean.setPhone(resultPhone);
		bean.setType("find_pwd");

		MyApplication.loadingDefault(this);
		HttpApi.user().getVerifyCode4FindPwd(this, bean, new HttpCallback<String>() {
			@Override
			public void onSuccess(int code, String msg, String data) {
				ViewUtil.hideLoading();
				Intent it = new Intent(LoginActivity.this, ForgetPwdActivity.class);
				it.putExtra("user_name", resultPhone);
				startActivity(it);
				InputMethodManager imm =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
			}

			@Override
			public void onFailed(HttpError error) {
				ViewUtil.hideLoading();
				ToastUtil.showToast(LoginActivity.this, error.getErrMessage());
			}
		});
	}

	/**
	 * Hides the keyboard through the password field's window token once super.onDestroy() has run.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
	}
}
