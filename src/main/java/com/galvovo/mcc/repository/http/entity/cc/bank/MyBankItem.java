/*
 * Plain holder for one saved card: four fields with getters and setters that store and return
 * values unchanged, with no checks.
 */
package com.galvovo.mcc.repository.http.entity.cc.bank;

/**
 * 我的银行卡
 */
public class MyBankItem {
    /**
     * An int, so it reads 0 when never set, which matches neither of the two card kinds listed.
     */
    private int card_type;//1 信用卡 2 借记卡
    private String card_no;
    private String bank_name;
    private String url;//银行 logo

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
