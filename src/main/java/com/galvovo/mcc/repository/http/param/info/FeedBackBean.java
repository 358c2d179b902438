/*
 * Feedback request with type, sub_type, content and order_id. Both int fields default to 0 when
 * unset, so an unset type falls on the first case in the class comment. The meanings of sub_type
 * are not defined in this class.
 */
package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 意见反馈，type 0 产品 1 催收
 */
public class FeedBackBean extends BaseRequestBean {
    private int type;
    private int sub_type;
    private String content;
    private String order_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
