/*
 * Carries the whole discover page: a layout type, category names as JSON text, top and activity
 * headings with links, and three lists of banners, products and activities. Products relate to
 * categories through DiscoverListBean.cate_id, whose value is looked up among the keys of the tag
 * text once parsed. Fields are stored and returned as given.
 */
package com.galvovo.mcc.repository.http.entity.discover;

import java.util.List;

/**
 * 发现页数据，type 决定白名单或黑名单样式，tag 为分类名称的 JSON 对象文本
 */
public class DiscoverResponseBean {
    /**
     * An int, so it reads 0 when unset; nothing in this class maps it to a style.
     */
    private int type;
    /**
     * Kept as raw text; it must be parsed as a JSON object before keys can be read, and a null or
     * malformed value cannot be parsed.
     */
    private String tag;
    private String top_title;
    private String top_link;
    private String activity_title;
    private String activity_link;
    /**
     * Each of the three lists is null until set.
     */
    private List<DiscoverBannerListBean> banner_list;
    private List<DiscoverListBean> list;
    private List<DiscoverActivityListBean> activity_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public String getTop_link() {
        return top_link;
    }

    public void setTop_link(String top_link) {
        this.top_link = top_link;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_link() {
        return activity_link;
    }

    public void setActivity_link(String activity_link) {
        this.activity_link = activity_link;
    }

    public List<DiscoverBannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<DiscoverBannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public List<DiscoverListBean> getList() {
        return list;
    }

    public void setList(List<DiscoverListBean> list) {
        this.list = list;
    }

    public List<DiscoverActivityListBean> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<DiscoverActivityListBean> activity_list) {
        this.activity_list = activity_list;
    }
}
