/*
 * Pairs a coupon_id with an order_id. Both are Strings that stay null until set, and the class
 * does not check that either is present.
 */
package com.galvovo.mcc.repository.http.param.coupon;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 把抵扣券用在一笔待还借款上
 */
public class UseVoucherRequestBean extends BaseRequestBean {
    private String coupon_id;
    private String order_id;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
