/*
 * execute() calls logout on the UserCenter singleton before toLogin, so the login screen opens
 * after local state is cleared. The stored Context is used to start it.
 */
package com.galvovo.mcc.repository.http.fun;

import android.content.Context;

import com.galvovo.mcc.ucenter.UserCenter;

/**
 * 登录过期（接口返回 -2）：清除本地登录信息并打开登录页
 */
public class ReloginFun {
    private final Context context;

    public ReloginFun(Context context) {
        this.context = context;
    }

    public void execute() {
        UserCenter.instance().logout();
        UserCenter.instance().toLogin(context);
    }
}
