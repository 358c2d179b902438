/*
 * Describes a red packet pop-up: an id, a type, an open flag, a link, an amount, a subtitle and a
 * nested ShareBean with share title, body, logo and url. type is an int while is_open is a String,
 * so type compares as a number and is_open as text via equals. Values are stored and returned as
 * given; nothing checks that they fall in the listed values.
 */
package com.galvovo.mcc.repository.http.entity.notice;

/**
 * 红包弹框，type 2 或 1，is_open "1" "2"
 */
public class RedPackageBean {
    private String id;
    /**
     * Reads 0 when unset, which is neither of the listed types.
     */
    private int type;
    private String is_open;
    private String link_url;
    private String amount;
    private String sub_title;
    /**
     * Null until set, so read share fields only after checking it.
     */
    private ShareBean share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * 分享内容
     */
    public static class ShareBean {
        /**
         * All four share fields are strings, null until set.
         */
        private String share_title;
        private String share_body;
        private String share_logo;
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_body() {
            return share_body;
        }

        public void setShare_body(String share_body) {
            this.share_body = share_body;
        }

        public String getShare_logo() {
            return share_logo;
        }

        public void setShare_logo(String share_logo) {
            this.share_logo = share_logo;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
