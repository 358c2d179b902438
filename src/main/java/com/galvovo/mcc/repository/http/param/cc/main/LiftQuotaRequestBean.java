/*
 * Single int type; if setType is never called it stays at 0, the default case named in the class
 * comment.
 */
package com.galvovo.mcc.repository.http.param.cc.main;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 认证中心/提额请求，type 1 金卡，2 头部，0 默认
 */
public class LiftQuotaRequestBean extends BaseRequestBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
