/*
 * Wraps one page of TransactionRecordListBean records in an item field that stays null until set.
 */
package com.galvovo.mcc.repository.http.entity.loan;

import java.util.List;

/**
 * 借款/回收记录分页
 */
public class TransactionBean {
    private List<TransactionRecordListBean> item;

    public List<TransactionRecordListBean> getItem() {
        return item;
    }

    public void setItem(List<TransactionRecordListBean> item) {
        this.item = item;
    }
}
