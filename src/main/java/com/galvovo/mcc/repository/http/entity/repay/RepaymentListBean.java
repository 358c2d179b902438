/*
 * Carries one pending loan entry as a plain data holder, with a getter and a setter for each
 * field. Every field is a String, including the times, day and have_repayment, so nothing is
 * parsed or checked here and any conversion is left to the code that reads the values.
 */
package com.galvovo.mcc.repository.http.entity.repay;

/**
 * 待还借款。金额为文本
 */
public class RepaymentListBean {
    /**
     * debt, receipts, counter_fee and late_fee are independent text values; none of them is
     * computed from the others inside this class.
     */
    private String debt;
    private String receipts;
    private String counter_fee;
    private String day;
    private String loan_time;
    private String plan_fee_time;
    private String late_fee;
    private String have_repayment;
    private String text_tip;//HTML
    private String url;
    /**
     * Kept separate from url; the two links are set and read independently.
     */
    private String pay_url;

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public String getReceipts() {
        return receipts;
    }

    public void setReceipts(String receipts) {
        this.receipts = receipts;
    }

    public String getCounter_fee() {
        return counter_fee;
    }

    public void setCounter_fee(String counter_fee) {
        this.counter_fee = counter_fee;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLoan_time() {
        return loan_time;
    }

    public void setLoan_time(String loan_time) {
        this.loan_time = loan_time;
    }

    public String getPlan_fee_time() {
        return plan_fee_time;
    }

    public void setPlan_fee_time(String plan_fee_time) {
        this.plan_fee_time = plan_fee_time;
    }

    public String getLate_fee() {
        return late_fee;
    }

    public void setLate_fee(String late_fee) {
        this.late_fee = late_fee;
    }

    public String getHave_repayment() {
        return have_repayment;
    }

    public void setHave_repayment(String have_repayment) {
        this.have_repayment = have_repayment;
    }

    /**
     * Returns the stored text untouched, so markup is neither stripped nor escaped here.
     */
    public String getText_tip() {
        return text_tip;
    }

    public void setText_tip(String text_tip) {
        this.text_tip = text_tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
