/*
 * Wraps a single phone string for the request that sends a verification code.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 获取注册/修改交易密码验证码
 */
public class RegisterPhoneRequestBean extends BaseRequestBean {
    /**
     * Null until set and not checked for format here.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
