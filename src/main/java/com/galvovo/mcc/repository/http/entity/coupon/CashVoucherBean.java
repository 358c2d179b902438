/*
 * Describes one deduction coupon as a set of strings: id, background, use case, amount, several
 * titles, loan terms, time and usage state. Every field is a String, including amounts and codes,
 * so comparisons go through equals against text such as "3" rather than numeric checks. Each field
 * is null until set, and nothing here validates or derives a value.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 抵扣券。use_case 为 "3" 时 amount 为金额；is_use "1" 可使用 "2" 已使用 "3" 已过期
 */
public class CashVoucherBean {
    private String coupon_id;
    private String color;//卡片背景图
    /**
     * Compare with "3".equals(use_case) so a null use_case gives false instead of throwing.
     */
    private String use_case;
    private String amount;
    private String title;
    private String coupon_name2;
    private String sub_title;
    private String loan_term;
    private String time;
    private String main_title;
    /**
     * loan_amount and loan_term are strings, so parse them before any arithmetic; a null or
     * non-numeric value makes the parse fail.
     */
    private String loan_amount;
    /**
     * Any value other than the three listed codes, or null, matches none of the states.
     */
    private String is_use;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUse_case() {
        return use_case;
    }

    public void setUse_case(String use_case) {
        this.use_case = use_case;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoupon_name2() {
        return coupon_name2;
    }

    public void setCoupon_name2(String coupon_name2) {
        this.coupon_name2 = coupon_name2;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getLoan_term() {
        return loan_term;
    }

    public void setLoan_term(String loan_term) {
        this.loan_term = loan_term;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getLoan_amount() {
        return loan_amount;
    }

    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }
}
