/*
 * Wraps the list of RedPackageFragmentBean entries in one item field, which stays null until set.
 */
package com.galvovo.mcc.repository.http.entity.coupon;

import java.util.List;

/**
 * 我的红包列表
 */
public class RedPackageFragmentListBean {
    private List<RedPackageFragmentBean> item;

    public List<RedPackageFragmentBean> getItem() {
        return item;
    }

    public void setItem(List<RedPackageFragmentBean> item) {
        this.item = item;
    }
}
