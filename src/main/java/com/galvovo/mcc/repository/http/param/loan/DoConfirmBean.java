/*
 * Holds the fields of a loan application: amount, period, card type, coupon id and payment
 * password, each set and read through plain accessors with no checks or conversion.
 */
package com.galvovo.mcc.repository.http.param.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 申请借款
 */
public class DoConfirmBean extends BaseRequestBean {
    /**
     * A String here, unlike the int money of ConfirmLoanRequestBean, so a caller formats the
     * amount before setting it.
     */
    private String money;
    private int period;
    private int card_type;
    /**
     * Stays null until a caller sets it.
     */
    private String coupon_id;
    private String pay_password;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
