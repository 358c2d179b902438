/*
 * There are no setters, so page and type are fixed when the bean is built. To fetch the next page,
 * create a new bean: after page 0, use new GetCashRedPackListRequestBean(1, type).
 */
package com.galvovo.mcc.repository.http.param.coupon;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 现金红包记录分页请求，page 从 0 开始，type 为记录类型
 */
public class GetCashRedPackListRequestBean extends BaseRequestBean {
    private int page;
    private int type;

    public GetCashRedPackListRequestBean(int page, int type) {
        this.page = page;
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public int getType() {
        return type;
    }
}
