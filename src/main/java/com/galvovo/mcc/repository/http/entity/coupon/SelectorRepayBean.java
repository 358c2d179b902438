/*
 * One loan that a coupon may be applied to: order id, two time fields, a money label and an
 * amount, all strings stored and returned unchanged.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 可使用抵扣券的借款
 */
public class SelectorRepayBean {
    /**
     * Kept as text; no numeric form is defined here.
     */
    private String order_id;
    private String total_money_time;
    private String plan_repayment_time;
    private String total_money_name;
    /**
     * Amount is text; parse it before any arithmetic, since a null or non-numeric value makes
     * parsing fail.
     */
    private String true_total_money;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTotal_money_time() {
        return total_money_time;
    }

    public void setTotal_money_time(String total_money_time) {
        this.total_money_time = total_money_time;
    }

    public String getPlan_repayment_time() {
        return plan_repayment_time;
    }

    public void setPlan_repayment_time(String plan_repayment_time) {
        this.plan_repayment_time = plan_repayment_time;
    }

    public String getTotal_money_name() {
        return total_money_name;
    }

    public void setTotal_money_name(String total_money_name) {
        this.total_money_name = total_money_name;
    }

    public String getTrue_total_money() {
        return true_total_money;
    }

    public void setTrue_total_money(String true_total_money) {
        this.true_total_money = true_total_money;
    }
}
