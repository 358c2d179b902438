/*
 * Carries page and page-size ints for a paged list request; RepaymentRequestBean reuses it
 * unchanged.
 */
package com.galvovo.mcc.repository.http.param.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 借款/回收记录分页请求，page 从 1 开始
 */
public class TransactionRequestBean extends BaseRequestBean {
    private int page;
    /**
     * Both ints read 0 until set; nothing here makes page start at 1.
     */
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
