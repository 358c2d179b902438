/*
 * Holds phone, verification code and password strings for setting or resetting the payment
 * password, with plain accessors and no checks.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 设置/重置交易密码
 */
public class SetPayPwdRequestBean extends BaseRequestBean {
    private String phone;
    private String code;
    /**
     * Stays null until set; no length or digit rule is checked here.
     */
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
