/*
 * Holds device information: three price figures kept as strings, the device's name, memory and
 * rule text, and the list of phone state entries. Every field is a plain get/set pair with no
 * validation. Any field may therefore be null, and callers must parse the prices before doing any
 * arithmetic.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

public class ZshsDeviceInformationResponseBean implements Serializable {

    private String loan_price;
    private String max_price;
    private String reckon_price;
    /**
     * This is the same PhoneStateBean list type that the home, popular-models and price-estimate
     * responses carry.
     */
    private List<PhoneStateBean> rule;
    private String device_memory;
    private String device_name;
    private String device_rule;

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

    public String getDevice_memory() {
        return device_memory;
    }

    public void setDevice_memory(String device_memory) {
        this.device_memory = device_memory;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_rule() {
        return device_rule;
    }

    public void setDevice_rule(String device_rule) {
        this.device_rule = device_rule;
    }
}
