/*
 * One product on the discover page: category id, title, slogan, icon, link, daily rate, credit
 * limit and a list of tags, all stored as given with no checks.
 */
package com.galvovo.mcc.repository.http.entity.discover;

import java.util.List;

/**
 * 发现页产品，cate_id 对应 DiscoverResponseBean.tag 中的分类键
 */
public class DiscoverListBean {
    /**
     * A string, so it can serve directly as a key into the parsed tag object; a cate_id with no
     * matching key has no category name.
     */
    private String cate_id;
    private String title;
    private String slogan;
    private String icon;
    private String link;
    /**
     * day_rate and credit_limit are text and are not parsed here.
     */
    private String day_rate;
    private String credit_limit;
    /**
     * This list of labels is separate from DiscoverResponseBean.tag, which is a single JSON text.
     */
    private List<String> tag;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDay_rate() {
        return day_rate;
    }

    public void setDay_rate(String day_rate) {
        this.day_rate = day_rate;
    }

    public String getCredit_limit() {
        return credit_limit;
    }

    public void setCredit_limit(String credit_limit) {
        this.credit_limit = credit_limit;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
