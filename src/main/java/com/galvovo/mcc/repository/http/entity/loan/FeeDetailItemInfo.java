/*
 * One fee line: a title and an amount, both strings. It is Serializable so it can travel in an
 * Intent; a non-serializable field would break that.
 */
package com.galvovo.mcc.repository.http.entity.loan;

import java.io.Serializable;

/**
 * 借款费用明细项，随 ConfirmLoanBean 经 Intent 传递
 */
public class FeeDetailItemInfo implements Serializable {
    private String title;
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
