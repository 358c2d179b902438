/*
 * Holds the amount, period count and card type for a loan preview request, all ints set and read
 * through plain accessors with no checks.
 */
package com.galvovo.mcc.repository.http.param.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 借款确认预览，money 为元
 */
public class ConfirmLoanRequestBean extends BaseRequestBean {
    /**
     * An int, so only whole amounts fit; it reads 0 until set.
     */
    private int money;
    private int period;
    private int card_type;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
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
}
