/*
 * Wraps the coupon list in a single item field, null until set; entries are CashVoucherBean.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

import java.util.List;

/**
 * 抵扣券列表
 */
public class CashVoucherListBean {
    private List<CashVoucherBean> item;

    public List<CashVoucherBean> getItem() {
        return item;
    }

    public void setItem(List<CashVoucherBean> item) {
        this.item = item;
    }
}
