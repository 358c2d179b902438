/*
 * One red packet shown in the list: use state, amount, date, title and bank name, all strings
 * stored and returned unchanged.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 我的红包，is_use "1" "2" "3"
 */
public class RedPackageFragmentBean {
    /**
     * The states are text codes, so compare with equals on a string literal; null matches none.
     */
    private String is_use;
    private String amount;
    private String str_date;
    private String title;
    private String bank_name;

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
