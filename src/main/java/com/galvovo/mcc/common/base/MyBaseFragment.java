/*
 * Base for the app's fragments: it shows toasts on the host activity, hides the global loading
 * dialog and sends logged-out users to login.
 */
package com.galvovo.mcc.common.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;

/**
 * 应用内Fragment基类
 */
public class MyBaseFragment extends Fragment {

    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    /**
     * 去掉加载状态：关闭全局加载框
     */
    public void removeStatus() {
        ViewUtil.hideLoading();
    }

    /**
     * 已登录时打开intent，未登录时先去登录
     */
    public void startActivityToLogin(Intent intent) {
        // The intent is not handed to toLogin, so it is not opened after login.
        if (UserCenter.instance().getLoginStatus()) {
            startActivity(intent);
        } else {
            UserCenter.instance().toLogin(getActivity());
        }
    }
}
