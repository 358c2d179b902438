/*
 * Holds the header: progress text, a status int, a title, and an active title with its link, all
 * stored as given.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证中心头部，data 为额度评估进度 "0"~"100"
 */
public class LiftQuotaHeaderBean {
    /**
     * A string, not a number: to use it as one it must be parsed, e.g. "45" to 45; null or text
     * that is not digits makes Integer.parseInt throw.
     */
    private String data;
    private int status;
    private String title;
    private String active_title;
    private String active_url;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActive_title() {
        return active_title;
    }

    public void setActive_title(String active_title) {
        this.active_title = active_title;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }
}
