/*
 * Holds what the user page shows: name and greeting text, two links with a title, a card link, a
 * credit summary, verification flags, menu entries and scrolling messages. The outer class and its
 * four nested classes implement Serializable. The List objects are stored as given, so the List
 * implementation placed in item_list or user_info_show_message must itself be serializable, or
 * writing the object throws NotSerializableException. No serialVersionUID is declared, so the JVM
 * computes one from the class structure, and changing the fields changes that value.
 */
package com.galvovo.mcc.repository.http.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面用户信息。经 Intent 传递，嵌套类也需可序列化
 */
public class MoreContentBean implements Serializable {
    private String user_lastname;
    private String greeting_msg;
    private String active_url;
    private String active_title;
    private String card_url;
    /**
     * credit_info and verify_info are null until set, so callers check them before reading amounts
     * or flags.
     */
    private CreditInfoBean credit_info;
    private VerifyInfoBean verify_info;
    private List<MoreItem> item_list;
    private List<ItemBean> user_info_show_message;

    public String getUser_lastname() {
        return user_lastname;
    }

    public void setUser_lastname(String user_lastname) {
        this.user_lastname = user_lastname;
    }

    public String getGreeting_msg() {
        return greeting_msg;
    }

    public void setGreeting_msg(String greeting_msg) {
        this.greeting_msg = greeting_msg;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    public String getActive_title() {
        return active_title;
    }

    public void setActive_title(String active_title) {
        this.active_title = active_title;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public CreditInfoBean getCredit_info() {
        return credit_info;
    }

    public void setCredit_info(CreditInfoBean credit_info) {
        this.credit_info = credit_info;
    }

    public VerifyInfoBean getVerify_info() {
        return verify_info;
    }

    public void setVerify_info(VerifyInfoBean verify_info) {
        this.verify_info = verify_info;
    }

    public List<MoreItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<MoreItem> item_list) {
        this.item_list = item_list;
    }

    public List<ItemBean> getUser_info_show_message() {
        return user_info_show_message;
    }

    public void setUser_info_show_message(List<ItemBean> user_info_show_message) {
        this.user_info_show_message = user_info_show_message;
    }

    /**
     * 额度，单位为分
     */
    public static class CreditInfoBean implements Serializable {
        /**
         * card_amount is text while card_unused_amount is an int, so card_amount must be parsed
         * before the two are compared or subtracted.
         */
        private String card_amount;
        /**
         * In the unit named in the class comment, 150000 reads as 1500.00 after dividing by 100.
         * The int range caps this at 2147483647, that is 21474836.47.
         */
        private int card_unused_amount;

        public String getCard_amount() {
            return card_amount;
        }

        public void setCard_amount(String card_amount) {
            this.card_amount = card_amount;
        }

        public int getCard_unused_amount() {
            return card_unused_amount;
        }

        public void setCard_unused_amount(int card_unused_amount) {
            this.card_unused_amount = card_unused_amount;
        }
    }

    /**
     * 认证状态，1 为已完成
     */
    public static class VerifyInfoBean implements Serializable {
        /**
         * Each flag is a primitive int, so a missing value stays at Java's default of 0 and counts
         * as not completed.
         */
        private int real_verify_status;
        private int real_work_status;
        private int real_bind_bank_card_status;
        private int real_pay_pwd_status;
        private int real_alipay_status;

        public int getReal_verify_status() {
            return real_verify_status;
        }

        public void setReal_verify_status(int real_verify_status) {
            this.real_verify_status = real_verify_status;
        }

        public int getReal_work_status() {
            return real_work_status;
        }

        public void setReal_work_status(int real_work_status) {
            this.real_work_status = real_work_status;
        }

        public int getReal_bind_bank_card_status() {
            return real_bind_bank_card_status;
        }

        public void setReal_bind_bank_card_status(int real_bind_bank_card_status) {
            this.real_bind_bank_card_status = real_bind_bank_card_status;
        }

        public int getReal_pay_pwd_status() {
            return real_pay_pwd_status;
        }

        public void setReal_pay_pwd_status(int real_pay_pwd_status) {
            this.real_pay_pwd_status = real_pay_pwd_status;
        }

        public int getReal_alipay_status() {
            return real_alipay_status;
        }

        public void setReal_alipay_status(int real_alipay_status) {
            this.real_alipay_status = real_alipay_status;
        }
    }

    /**
     * 我的页面菜单项，按 group 分组；res 为本地默认图标
     */
    public static class MoreItem implements Serializable {
        /**
         * tag and group are ints that default to 0 when unset, so an entry without a group falls
         * into group 0.
         */
        private int tag;
        private int group;
        private String title;
        private String subtitle;
        private String logo;
        /**
         * Stored next to logo but independent of it; this class does not choose which icon is
         * used.
         */
        private int res;
        private String url;

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 轮播消息，jump 为 WebViewJSBean 的 JSON
     */
    public static class ItemBean implements Serializable {
        private String title;
        /**
         * Kept as unparsed text. Nothing here checks that it is valid JSON, so a malformed value
         * only fails where it is decoded.
         */
        private String jump;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        /**
         * The message wheel shows toString().
         */
        @Override
        public String toString() {
            // Returns title as it is, so an unset title yields null, and string concatenation then
            // shows the text null.
            return title;
        }
    }
}
