/*
 * Holds the home-index response that LendFragment passes to ApplyLoanViewHolder: button state,
 * amount choices and range, loan term, banner items and rolling loan records. None of the lists
 * are initialized, so each one is null when the response leaves it out.
 */
package com.galvovo.mcc.repository.http.entity.app;

import java.util.List;

/**
 * 首页数据。金额单位为分
 */
public class NewHomeIndexResponseBean {
    /**
     * An int, so a missing value reads 0, the same as the not-logged-in state.
     */
    private int amount_button;//0 未登录 1 可借 2 去认证 3 额度已抢完
    /**
     * The choices come as strings, while min and max are ints in the same unit, cents.
     */
    private List<String> amounts;
    /**
     * An int in cents tops out at 2147483647, which is 21474836.47 yuan; for example, 100000 means
     * 1000 yuan.
     */
    private int amounts_min;
    private int amounts_max;
    /**
     * The unit of the term is not given here, and the value reads 0 when absent.
     */
    private int amount_days;
    private List<ItemBean> item;//banner
    private List<String> user_loan_log_list;//滚动借款记录

    public int getAmount_button() {
        return amount_button;
    }

    public void setAmount_button(int amount_button) {
        this.amount_button = amount_button;
    }

    public List<String> getAmounts() {
        return amounts;
    }

    public void setAmounts(List<String> amounts) {
        this.amounts = amounts;
    }

    public int getAmounts_min() {
        return amounts_min;
    }

    public void setAmounts_min(int amounts_min) {
        this.amounts_min = amounts_min;
    }

    public int getAmounts_max() {
        return amounts_max;
    }

    public void setAmounts_max(int amounts_max) {
        this.amounts_max = amounts_max;
    }

    public int getAmount_days() {
        return amount_days;
    }

    public void setAmount_days(int amount_days) {
        this.amount_days = amount_days;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public List<String> getUser_loan_log_list() {
        return user_loan_log_list;
    }

    public void setUser_loan_log_list(List<String> user_loan_log_list) {
        this.user_loan_log_list = user_loan_log_list;
    }

    /**
     * banner 项，jump 为 WebViewJSBean 的 JSON
     */
    public static class ItemBean {
        private String image_url;
        private String jump;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }
    }
}
