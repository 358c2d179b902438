/*
 * Holds the phone, verification code, password and source strings of a registration request, each
 * set and read through plain accessors.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 注册
 */
public class RegisterRequestBean extends BaseRequestBean {
    private String phone;
    /**
     * The bean does not check that this code belongs to the phone set beside it; it stays null
     * until set.
     */
    private String code;
    private String password;
    private String source;//注册来源标识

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
