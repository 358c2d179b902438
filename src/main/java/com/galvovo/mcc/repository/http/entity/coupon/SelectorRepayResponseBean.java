/*
 * Adds a list of SelectorRepayBean loans to the fields inherited from BaseResponseBean; the list
 * is null until set.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

import java.util.List;

/**
 * 可使用抵扣券的借款列表
 */
public class SelectorRepayResponseBean extends BaseResponseBean {
    private List<SelectorRepayBean> item;

    public List<SelectorRepayBean> getItem() {
        return item;
    }

    public void setItem(List<SelectorRepayBean> item) {
        this.item = item;
    }
}
