/*
 * Gathers one response's data in a single object: the mobile name and rule text, three price
 * strings, a commitment URL, the loanDay string, the phone state list and a list of ZshsOrderBean
 * entries. Like the other response beans, it is a Serializable set of get/set pairs that neither
 * checks nor converts anything.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

public class ZshsHomeResponseBean implements Serializable {

    private String mobile_name;
    private String commitment_url;
    private String loan_price;
    private String max_price;
    private String reckon_price;
    private String mobile_rule;
    private List<PhoneStateBean> rule;
    /**
     * Stays null when never set, so check it before iterating.
     */
    private List<ZshsOrderBean> order;
    private String loanDay;

    public String getMobile_name() {
        return mobile_name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    public String getCommitment_url() {
        return commitment_url;
    }

    public void setCommitment_url(String commitment_url) {
        this.commitment_url = commitment_url;
    }

    public String getLoan_price() {
        return loan_price;
    }

    public void setLoan_price(String loan_price) {
        this.loan_price = loan_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getReckon_price() {
        return reckon_price;
    }

    public void setReckon_price(String reckon_price) {
        this.reckon_price = reckon_price;
    }

    public List<PhoneStateBean> getRule() {
        return rule;
    }

    public void setRule(List<PhoneStateBean> rule) {
        this.rule = rule;
    }

    public String getMobile_rule() {
        return mobile_rule;
    }

    public void setMobile_rule(String mobile_rule) {
        this.mobile_rule = mobile_rule;
    }

    public List<ZshsOrderBean> getOrder() {
        return order;
    }

    public void setOrder(List<ZshsOrderBean> order) {
        this.order = order;
    }

    public String getLoanDay() {return loanDay;}

    public void setLoanDay(String loanDay) {this.loanDay = loanDay;}
}
