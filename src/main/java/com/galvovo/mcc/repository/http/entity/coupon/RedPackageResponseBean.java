/*
 * Holds the cash red packet account: two amounts as strings, a withdraw flag and two lists of
 * description lines. Values are stored as given; nothing ties pop_status to amount_can_pop.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

import java.util.List;

/**
 * 现金红包账户
 */
public class RedPackageResponseBean {
    private String amount_can_pop;//可提现金额
    private String amount_history;//累计金额
    /**
     * A primitive boolean, so it reads false when never set, and its getter is named isPop_status.
     */
    private boolean pop_status;//是否可提现
    /**
     * Both description lists are null until set.
     */
    private List<String> tip_desc;
    private List<String> pop_desc;

    public String getAmount_can_pop() {
        return amount_can_pop;
    }

    public void setAmount_can_pop(String amount_can_pop) {
        this.amount_can_pop = amount_can_pop;
    }

    public String getAmount_history() {
        return amount_history;
    }

    public void setAmount_history(String amount_history) {
        this.amount_history = amount_history;
    }

    public boolean isPop_status() {
        return pop_status;
    }

    public void setPop_status(boolean pop_status) {
        this.pop_status = pop_status;
    }

    public List<String> getTip_desc() {
        return tip_desc;
    }

    public void setTip_desc(List<String> tip_desc) {
        this.tip_desc = tip_desc;
    }

    public List<String> getPop_desc() {
        return pop_desc;
    }

    public void setPop_desc(List<String> pop_desc) {
        this.pop_desc = pop_desc;
    }
}
