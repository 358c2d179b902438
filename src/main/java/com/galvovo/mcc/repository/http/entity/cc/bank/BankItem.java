/*
 * A plain holder for one bank entry: ids, name, withhold flag, logo URL, info text and card id.
 * Getters and setters only.
 */
package com.galvovo.mcc.repository.http.entity.cc.bank;

/**
 * 支持的银行
 */
public class BankItem {
    /**
     * bank_id and card_id are ints and read 0 when absent.
     */
    private int bank_id;
    private String bank_name;
    /**
     * The spelling supprot is kept as it stands; if the parser maps fields by name, renaming it
     * changes the key it reads.
     */
    private int is_supprot_withhold;//0 不支持还款代扣
    private String url;//银行 logo
    /**
     * A free-text string shown as given; it is null when absent.
     */
    private String bank_info;
    private int card_id;

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public int getIs_supprot_withhold() {
        return is_supprot_withhold;
    }

    public void setIs_supprot_withhold(int is_supprot_withhold) {
        this.is_supprot_withhold = is_supprot_withhold;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBank_info() {
        return bank_info;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }
}
