/*
 * Serializable holder for one condition option with a string id, a display name and a selection
 * flag.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;

/**
 * 成色选项。id 是文本；checked 只在客户端使用
 */
public class PhoneStateOptionsBean implements Serializable {
    private String id;
    private String rule_name;
    /**
     * Starts false for a new option and is changed only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
