package com.galvovo.mcc.repository.http.param.repay;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 我的借款（还款）列表分页请求，page 从 1 开始
 */
public class RepaymentRequestBean extends BaseRequestBean {
    private int page;
    private int pagsize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagsize() {
        return pagsize;
    }

    public void setPagsize(int pagsize) {
        this.pagsize = pagsize;
    }
}
