/*
 * Single coupon_id String, null until set, that names the coupon for which eligible loans are
 * listed.
 */
package com.galvovo.mcc.repository.http.param.coupon;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 可使用抵扣券的借款列表请求
 */
public class SelectorRepayRequestBean extends BaseRequestBean {
    private String coupon_id;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
