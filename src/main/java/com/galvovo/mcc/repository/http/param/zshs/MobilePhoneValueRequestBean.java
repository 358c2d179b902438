/*
 * Pairs an item id with a rule string for a valuation request.
 */
package com.galvovo.mcc.repository.http.param.zshs;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 估价请求，rule 为逗号分隔的选项 id
 */
public class MobilePhoneValueRequestBean extends BaseRequestBean {
    private String id;
    /**
     * Kept as one string: the class neither splits nor checks the list, so "3,7,12" is sent as is.
     */
    private String rule;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
