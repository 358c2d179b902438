/*
 * Pairs a card id with a payment password for a repayment request; both are strings set and read
 * through plain accessors.
 */
package com.galvovo.mcc.repository.http.param.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 还款
 */
public class RepayBean extends BaseRequestBean {
    /**
     * Stays null until set; the bean does not check it.
     */
    private String card_id;
    private String pay_password;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
