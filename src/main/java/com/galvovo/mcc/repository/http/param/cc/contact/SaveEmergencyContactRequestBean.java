/*
 * Request holding two contacts as parallel groups of fields, each with a relation code, a name and
 * a mobile number. Both relation fields are ints, so an unset relation reads as 0 rather than as
 * missing. Names and mobiles stay null until set.
 */
package com.galvovo.mcc.repository.http.param.cc.contact;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 保存紧急联系人：直系亲属（lineal_*）和其他联系人（other_*），relation 为关系列表里的 type
 */
public class SaveEmergencyContactRequestBean extends BaseRequestBean {
    private int lineal_relation;
    private String lineal_name;
    private String lineal_mobile;
    /**
     * The other_* group mirrors lineal_* field for field; nothing here checks that the two mobiles
     * differ.
     */
    private int other_relation;
    private String other_name;
    private String other_mobile;

    public int getLineal_relation() {
        return lineal_relation;
    }

    public void setLineal_relation(int lineal_relation) {
        this.lineal_relation = lineal_relation;
    }

    public String getLineal_name() {
        return lineal_name;
    }

    public void setLineal_name(String lineal_name) {
        this.lineal_name = lineal_name;
    }

    public String getLineal_mobile() {
        return lineal_mobile;
    }

    public void setLineal_mobile(String lineal_mobile) {
        this.lineal_mobile = lineal_mobile;
    }

    public int getOther_relation() {
        return other_relation;
    }

    public void setOther_relation(int other_relation) {
        this.other_relation = other_relation;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getOther_mobile() {
        return other_mobile;
    }

    public void setOther_mobile(String other_mobile) {
        this.other_mobile = other_mobile;
    }
}
