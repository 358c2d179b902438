/*
 * One entry of the cash red packet history: title, time, status text, amount and a status int, all
 * stored and returned as given.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 现金红包奖励/提现记录
 */
public class CashRedPackRecordBean {
    private String title;
    private String time;
    /**
     * statusText is display text and status is an int, set separately, so nothing here keeps them
     * consistent.
     */
    private String statusText;
    private String money;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
