/*
 * Adds one settable string to BaseRequestBean; there is no validation, and the string is null
 * until set.
 */
package com.galvovo.mcc.main.bean;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 首页弹框请求，popJson 为已显示弹框的 [{type,uid}] JSON
 */
public class HomePopRequestBean extends BaseRequestBean {
    private String popJson;

    public String getPopJson() {
        return popJson;
    }

    public void setPopJson(String popJson) {
        this.popJson = popJson;
    }
}
