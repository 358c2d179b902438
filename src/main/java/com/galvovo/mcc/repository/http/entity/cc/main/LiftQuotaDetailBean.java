/*
 * Describes one verification item: its tier, status, texts, icons and link, all stored and
 * returned unchanged with no validation. Int fields read 0 and string fields read null until set.
 * Because title, subtitle and operator carry HTML, showing them as plain text would display the
 * tags.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证项。title、subtitle、operator 为 HTML
 */
public class LiftQuotaDetailBean {
    private int tag;
    /**
     * Reads 0 when unset, which is none of the three tiers listed.
     */
    private int type;//1 基础 2 高级 3 更高
    /**
     * A plain int with no listed values here; nothing in this class maps it to status_msg or
     * status_color.
     */
    private int status;
    private String url;
    private String title;
    private String subtitle;
    private String operator;
    private String logo;
    private String logo2;//未认证时的图标
    private String error_message;
    /**
     * Status text and its color arrive as separate strings; the color stays a string, so turning
     * it into a color value is not done here.
     */
    private String status_msg;
    private String status_color;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getStatus_color() {
        return status_color;
    }

    public void setStatus_color(String status_color) {
        this.status_color = status_color;
    }
}
