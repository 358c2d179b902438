/*
 * Pairs two MoreIconBean entries, myCoupon and xjhb, under fixed names. Either one stays null
 * until set, so readers check for null before calling isShow().
 */
package com.galvovo.mcc.repository.http.entity.user;

/**
 * 我的优惠、现金红包图标
 */
public class MoreIconGroupBean {
    private MoreIconBean myCoupon;
    private MoreIconBean xjhb;

    public MoreIconBean getMyCoupon() {
        return myCoupon;
    }

    public void setMyCoupon(MoreIconBean myCoupon) {
        this.myCoupon = myCoupon;
    }

    public MoreIconBean getXjhb() {
        return xjhb;
    }

    public void setXjhb(MoreIconBean xjhb) {
        this.xjhb = xjhb;
    }
}
