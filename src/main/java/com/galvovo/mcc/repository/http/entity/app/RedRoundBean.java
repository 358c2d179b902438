/*
 * Groups three red-dot entries, each of which holds only a time string.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 我的页面小红点，各项缺省时为 null
 */
public class RedRoundBean {
    private RedRoundLoanBean loan;
    private RedRoundMessageBean message;
    /**
     * Typed RedRoundBenefitBean but read from the key coupon, so renaming the field changes which
     * key fills it.
     */
    private RedRoundBenefitBean coupon;

    public RedRoundLoanBean getLoan() {
        return loan;
    }

    public void setLoan(RedRoundLoanBean loan) {
        this.loan = loan;
    }

    public RedRoundMessageBean getMessage() {
        return message;
    }

    public void setMessage(RedRoundMessageBean message) {
        this.message = message;
    }

    public RedRoundBenefitBean getCoupon() {
        return coupon;
    }

    public void setCoupon(RedRoundBenefitBean coupon) {
        this.coupon = coupon;
    }
}
