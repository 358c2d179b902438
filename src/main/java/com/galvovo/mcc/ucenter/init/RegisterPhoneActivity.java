/*
 * Collects a phone number for registration or login and asks the server for a registration
 * verification code. The Next button is enabled by a TextWatcher only while the trimmed text
 * passes StringUtil.isMobileNO. Tapping Next checks the number again, shows a loading dialog and
 * sends the request with the shared httpCallback. That callback opens the password screen on
 * success, or sorts failures by error code: some open LoginActivity, code 100 starts an MD5
 * signature upload, and the rest show a toast. A successful CheckVerifyCodeEvent received through
 * EventBus replays the Next tap, so the request is sent again for the number in the field.
 */
package com.galvovo.mcc.ucenter.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.events.CheckVerifyCodeEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean;
import com.galvovo.mcc.ucenter.init.upload_md5.MD5InfoUploadFun;
import com.galvovo.mcc.ucenter.password.login.RegisterPasswordActivity;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.ui.ClearEditText;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号界面
 *
 */
public class RegisterPhoneActivity extends MyBaseActivity {

    private ToolBarTitleView  toolBarTitleView;
    private ClearEditText    etPhoneNumber;
    private TextView         tvNext;
    private ScrollView       scrollview;
    /**
     * Trimmed number captured when Next is tapped; every callback reads this field rather than the
     * EditText, so they act on the number that was actually sent.
     */
    private String           userName;
    private View             llCustomerKb;

    /**
     * Shared by the code request and by the MD5 upload it may start, so the upload's result comes
     * back through this same onSuccess/onFailed routing.
     */
    HttpCallback<String> httpCallback = new HttpCallback<String>() {

        @Override
        public void onSuccess(int code, String message, String data) {
            ViewUtil.hideLoading();
            try {
                Intent intent = new Intent(RegisterPhoneActivity.this, RegisterPasswordActivity.class);
                intent.putExtra("phone", userName);
                startActivity(intent);
            } catch (Exception e) {
                showToast("网络出错,请稍候再试");
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(HttpError error) {
            if (error.getErrCode() != 100) {//为100时还需进行MD5的上传操作，不关闭加载框
                ViewUtil.hideLoading();
            }
            // Code 1000 opens LoginActivity with the raw number, the changeMobile form of it as
            // tag and the server's message.
            if (error.getErrCode() == 1000) {
                Intent intent = new Intent(RegisterPhoneActivity.this, LoginActivity.class);
                intent.putExtra("tag", StringUtil.changeMobile(userName));
                intent.putExtra("phone", userName);
                intent.putExtra("message", error.getErrMessage());
                startActivity(intent);
            } else if (error.getErrCode() == 2000) {
                try {
                    String result = error.getDetailMessage();//错误需要返回的数据
                    // When the detail message is blank nothing is opened, and the loading dialog
                    // is already hidden, so the user stays on this screen.
                    if (!StringUtil.isBlank(result)) {
                        JSONObject json = new JSONObject(result);
                        Intent intent = new Intent(RegisterPhoneActivity.this, LoginActivity.class);
                        // The link extra is the JSON's link value with "&phone=" and the number
                        // appended to it.
                        intent.putExtra("link", json.optString("link") + "&phone=" + userName);
                        intent.putExtra("tag", StringUtil.changeMobile(userName));
                        intent.putExtra("phone", userName);
                        intent.putExtra("message", error.getErrMessage());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (error.getErrCode() == 100) {//需进行MD5上传操作
                // The detail message is the baseParams input of the signature. Because
                // httpCallback is passed on, a successful upload continues to
                // RegisterPasswordActivity. A failed upload comes back into this method, and a
                // repeated code 100 starts another upload.
                new MD5InfoUploadFun(getApplicationContext()).execute(error.getDetailMessage(), userName, httpCallback);
            } else {
                showToast(error.getErrMessage());
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.user_init_register_phone_activity);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // CheckVerifyCodeEvent.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Setting empty text also runs the TextWatcher, which disables Next again.
        if(etPhoneNumber != null)
            etPhoneNumber.setText("");
    }

    private void initView() {
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        etPhoneNumber = (ClearEditText) findViewById(R.id.et_phone_number);
        tvNext = (TextView) findViewById(R.id.tv_next);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        llCustomerKb = findViewById(R.id.llCustomerKb);
    }

    @Override
    public void initLisenter() {
        etPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only when the touch lands in the right compound-drawable band between the
                // total right padding and the plain right padding. Example: with width 600, total
                // right padding 80 and right padding 20, an x between 520 and 580 clears the text.
                final boolean touchable = event.getX() > etPhoneNumber.getWidth()
                        - etPhoneNumber.getTotalPaddingRight() && event.getX() < etPhoneNumber.getWidth() - etPhoneNumber.getPaddingRight();

                if (touchable) {
                    etPhoneNumber.setText("");
                } else if (!isKeyboardShow()) {
                    showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, etPhoneNumber);
                }
                // Consuming every touch stops the EditText's own touch handling, so the system
                // keyboard is not opened by a tap; the custom numeric keyboard in llCustomerKb is
                // shown instead.
                return true;
            }
        });
        scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass, for example when the custom keyboard appears or
                // text changes, and keeps the bottom of the scroll content in view.
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterPhoneActivity.this.finish();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                BuriedPointCount.RegLoginTel.buriedPoint("注册/登录页-输入手机号码页面事件-下一步");
                hideKeyboard();
                // Stored before validation so that the callbacks, which run later, use exactly
                // this value.
                userName = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {// 不能为空
                    showToast("手机号码不能为空");
                } else if (!StringUtil.isMobileNO(userName)) {
                    showToast("手机号码输入不正确");
                } else {
                    // This dialog is hidden in the callback for every outcome except error code
                    // 100, where the upload keeps it on screen.
                    MyApplication.loadingDefault(RegisterPhoneActivity.this);
                    RegisterPhoneRequestBean bean = new RegisterPhoneRequestBean();
                    bean.setPhone(userName);
                    HttpApi.user().getVerifyCode4Register(RegisterPhoneActivity.this, bean, httpCallback);
                    // Dismisses the system input method as well, in addition to the hideKeyboard
                    // call above.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPhoneNumber.getWindowToken(), 0);
                }
            }
        });

        etPhoneNumber.addTextChangedListener(textWatcher);
    }

    @Override
    public void loadData() {

    }

    //手机号合法时才可点击下一步
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only toggles the button's enabled state; the click handler repeats the same
            // isMobileNO check.
            if (StringUtil.isMobileNO(etPhoneNumber.getText().toString().trim())) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.RegLoginTel.buriedPoint("注册/登录页-输入手机号码页面事件");
        // Giving focus to the Next button keeps the phone field from taking focus when the screen
        // resumes.
        tvNext.requestFocus();
    }

    @Override
    protected  void onDestroy() {
        // Unregistering before destruction stops EventBus from delivering events to a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, following its method-name convention. A successful
     * event replays the Next tap, which re-reads the field and validates it again. This second
     * check matters because performClick runs the listener even when the button is disabled.
     */
    public void onEventMainThread(CheckVerifyCodeEvent event) {
        if (event.isSuccess()) {
            tvNext.performClick();
        }
    }

}
