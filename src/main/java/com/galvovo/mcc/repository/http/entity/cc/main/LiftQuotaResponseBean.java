/*
 * Adds one LiftQuotaBean item to the fields inherited from BaseResponseBean; item is null until
 * set.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

/**
 * 认证中心数据
 */
public class LiftQuotaResponseBean extends BaseResponseBean {
    private LiftQuotaBean item;

    public LiftQuotaBean getItem() {
        return item;
    }

    public void setItem(LiftQuotaBean item) {
        this.item = item;
    }
}
