/*
 * Request with a single field, unique_id, which stays null until setUnique_id is called.
 */
package com.galvovo.mcc.repository.http.param.app;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 还款日历提醒请求
 */
public class CalendarRequestBean extends BaseRequestBean {
    private String unique_id;

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
