/*
 * Holds the two lists of this response: PhoneNameBean entries under model and PhoneStateBean
 * entries under rule. Both stay null until set.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

public class PopularModelsResponseBean implements Serializable {

    private List<PhoneNameBean> model;
    private List<PhoneStateBean> rule;

    public List<PhoneNameBean> getModel() {
        return model;
    }

    public void setModel(List<PhoneNameBean> model) {
        this.model = model;
    }

    public List<PhoneStateBean> getRule() {
        return rule;
    }

    public void setRule(List<PhoneStateBean> rule) {
        this.rule = rule;
    }


}
