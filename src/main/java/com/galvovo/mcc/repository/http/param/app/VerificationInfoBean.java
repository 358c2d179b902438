/*
 * Request carrying sign, phone and an int checkType for a signature check. checkType defaults to 0
 * if never set, and the values it can take are not defined in this class.
 */
package com.galvovo.mcc.repository.http.param.app;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 签名校验信息上报
 */
public class VerificationInfoBean extends BaseRequestBean {
    private String sign;
    private String phone;
    private int checkType;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
