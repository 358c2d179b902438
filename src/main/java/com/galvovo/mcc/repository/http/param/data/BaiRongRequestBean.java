/*
 * Request with an int type and a device_id String. type keeps Java's default of 0 when unset, and
 * 0 is not one of the three codes in the class comment.
 */
package com.galvovo.mcc.repository.http.param.data;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 百融上报，type 1 登录 2 注册 3 借款
 */
public class BaiRongRequestBean extends BaseRequestBean {
    private int type;
    private String device_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
