/*
 * Wraps the repayment list response. The payload sits under item, which holds the pending count
 * and a list of RepaymentListBean rows. count is text, not a number, so it must be parsed before
 * any arithmetic, and list stays null until set.
 */
package com.galvovo.mcc.repository.http.entity.repay;

import java.util.List;

/**
 * 我的借款
 */
public class RepaymentBean {
    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public static class ItemBean {
        private String count;//待还笔数
        private List<RepaymentListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<RepaymentListBean> getList() {
            return list;
        }

        public void setList(List<RepaymentListBean> list) {
            this.list = list;
        }
    }
}
