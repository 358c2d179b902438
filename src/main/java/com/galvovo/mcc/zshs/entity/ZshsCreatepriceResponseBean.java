/*
 * Carries a price-estimate result: the estimated price as a string, the list of phone state
 * entries and a selected_rule string. Nothing is parsed or checked here, so callers must convert
 * the price and handle null fields themselves.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

public class ZshsCreatepriceResponseBean implements Serializable {

    private String estimate_price;
    private List<PhoneStateBean> rule;
    private String selected_rule;

    public String getEstimate_price() {
        return estimate_price;
    }

    public void setEstimate_price(String estimate_price) {
        this.estimate_price = estimate_price;
    }

    public List<PhoneStateBean> getRule() {
        return rule;
    }

    public void setRule(List<PhoneStateBean> rule) {
        this.rule = rule;
    }

    public String getSelected_rule() {
        return selected_rule;
    }

    public void setSelected_rule(String selected_rule) {
        this.selected_rule = selected_rule;
    }

}
