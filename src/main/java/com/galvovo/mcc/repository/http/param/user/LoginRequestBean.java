/*
 * Holds the username and password strings of a login request, set and read through plain
 * accessors.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 登录
 */
public class LoginRequestBean extends BaseRequestBean {
    /**
     * Stays null until set; no trimming or format check happens here.
     */
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
