/*
 * type is a String rather than an int so it can be left null; calling setType(null) restores that
 * state.
 */
package com.galvovo.mcc.repository.http.param.cc.bank;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 支持的银行列表请求，type 为卡类型 "1" 或 "2"，null 不发送
 */
public class GetBankListRequestBean extends BaseRequestBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
