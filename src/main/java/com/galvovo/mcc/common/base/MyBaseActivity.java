/*
 * Base for the app's activities. It keeps this activity in activity and context and sets the
 * soft-input mode for input pages unless canAdd is false. It holds at most one custom number
 * keyboard at a time and sends logged-out users to login. Activity results and destruction are
 * forwarded to ViewRouter, so actions started from this page get their results and are released
 * along with the page.
 */
package com.galvovo.mcc.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvovo.mcc.common.router.ViewRouter;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.sdk.component.BaseActivity;
import com.galvovo.utils.ToastUtil;

/**
 * 应用内Activity基类
 */
public abstract class MyBaseActivity extends BaseActivity {

    /**
     * initView里置为false的页面（启动页、启动分发页）不做addView里的窗口设置
     */
    protected boolean canAdd = true;
    protected Activity activity;
    protected Context context;
    private KeyboardNumberUtil keyboardNumberUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything super.onCreate runs already sees them set.
        activity = this;
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 输入页面的窗口设置：进入时不弹系统键盘；系统键盘弹出时页面缩小，
     * 让页面里的ScrollView能滚到输入框
     */
    @Override
    public void addView() {
        if (canAdd) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 在llCustomerKb里显示自定义键盘，输入到editText
     */
    public void showKeyboard(View llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE type, EditText editText) {
        // A keyboard is reused only for the same container and type; otherwise a new one replaces
        // it, so alternating between two containers rebuilds it each time. The target EditText is
        // reset on every call.
        if (keyboardNumberUtil == null || !keyboardNumberUtil.isFor(llCustomerKb, type)) {
            keyboardNumberUtil = new KeyboardNumberUtil(llCustomerKb, type);
        }
        keyboardNumberUtil.setEditText(editText);
        keyboardNumberUtil.showKeyboard();
    }

    /**
     * 收起自定义键盘
     */
    public void hideKeyboard() {
        // Before any keyboard has been shown, hideKeyboard does nothing and isKeyboardShow returns
        // false.
        if (keyboardNumberUtil != null) {
            keyboardNumberUtil.hideKeyboard();
        }
    }

    public boolean isKeyboardShow() {
        return keyboardNumberUtil != null && keyboardNumberUtil.isShow();
    }

    /**
     * 已登录时打开intent，未登录时先去登录
     */
    public void startActivityToLogin(Intent intent) {
        // The login status is read on each call. The intent is not passed to toLogin, so it is not
        // opened after the user logs in.
        if (UserCenter.instance().getLoginStatus()) {
            startActivity(intent);
        } else {
            UserCenter.instance().toLogin(activity);
        }
    }

    /**
     * 跳转动作发起的页面结果交给挂在本页上的动作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ViewRouter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ViewRouter.detached(this);
        super.onDestroy();
    }
}
