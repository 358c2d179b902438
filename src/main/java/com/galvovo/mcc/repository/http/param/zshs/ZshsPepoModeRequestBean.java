/*
 * Carries an order id and an int recycling mode for confirming how an order is recycled.
 */
package com.galvovo.mcc.repository.http.param.zshs;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 回收方式确认，repo_type 2 邮寄，1 不邮寄
 */
public class ZshsPepoModeRequestBean extends BaseRequestBean {
    private String order_id;
    /**
     * Stored as given: values other than 1 and 2 are not rejected, and it reads 0 until set.
     */
    private int repo_type;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getRepo_type() {
        return repo_type;
    }

    public void setRepo_type(int repo_type) {
        this.repo_type = repo_type;
    }
}
