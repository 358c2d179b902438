/*
 * A plain holder for one home pop from the server, with getters and setters and no logic.
 */
package com.galvovo.mcc.main.bean;

/**
 * 首页弹框，pop_type 1 活动 2 还款提示 3 新手福利
 */
public class HomePopResponseBean {
    /**
     * An int code, so it reads 0 if never set; the values listed above are the only ones named.
     */
    private int pop_type;
    /**
     * A secondary code inside pop_type; nothing in this class interprets it.
     */
    private int sub_type;
    /**
     * pop_type together with unique_id has the same shape as the type and uid pair kept by
     * HomePopStorage and listed in the request's popJson.
     */
    private String unique_id;
    private String link_url;
    private String image_url;
    /**
     * The text fields are plain strings carried unchanged and stay null when absent, so the views
     * that show them must handle null.
     */
    private String main_title;
    private String use_period;
    private String tip_text;

    public int getPop_type() {
        return pop_type;
    }

    public void setPop_type(int pop_type) {
        this.pop_type = pop_type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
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

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getUse_period() {
        return use_period;
    }

    public void setUse_period(String use_period) {
        this.use_period = use_period;
    }

    public String getTip_text() {
        return tip_text;
    }

    public void setTip_text(String tip_text) {
        this.tip_text = tip_text;
    }
}
