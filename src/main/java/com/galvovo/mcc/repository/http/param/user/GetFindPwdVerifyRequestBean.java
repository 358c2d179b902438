/*
 * Three strings with plain accessors for the find-password code requests; type is a String here,
 * unlike the int type fields of other request beans.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 找回密码验证码获取与校验，type 为 "find_pwd"
 */
public class GetFindPwdVerifyRequestBean extends BaseRequestBean {
    private String phone;
    private String type;
    /**
     * Stays null until set; the bean does not tie it to the phone.
     */
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
