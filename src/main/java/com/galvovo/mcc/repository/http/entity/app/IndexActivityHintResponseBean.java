/*
 * A plain holder for one activity pop: type and subtype codes plus link and image URLs. Getters
 * and setters only.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 首页活动弹框
 */
public class IndexActivityHintResponseBean {
    /**
     * The same four fields as the start of HomePopResponseBean, with type in place of pop_type; it
     * reads 0 when absent.
     */
    private int type;
    private int sub_type;
    private String link_url;
    private String image_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
