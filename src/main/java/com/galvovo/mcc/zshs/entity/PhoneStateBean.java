/*
 * Serializable holder for one condition rule: its name, its description text and the list of
 * options to choose from, with plain accessors.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一组成色选项，info 为可选项
 */
public class PhoneStateBean implements Serializable {
    private String rule_name;
    private String descript;
    /**
     * Null until set; the same list reference is stored and returned.
     */
    private List<PhoneStateOptionsBean> info;

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public List<PhoneStateOptionsBean> getInfo() {
        return info;
    }

    public void setInfo(List<PhoneStateOptionsBean> info) {
        this.info = info;
    }
}
