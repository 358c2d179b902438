/*
 * Holds the footer title with two int fields, status and card_type; both read 0 when unset and no
 * values are checked or mapped here.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证中心底部
 */
public class LiftQuotaFooterBean {
    private String title;
    private int status;
    private int card_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }
}
