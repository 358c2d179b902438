/*
 * Serializable holder for a recycling order's status code, two URL strings and two HTML text
 * fields, with plain accessors and no validation.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;

/**
 * 回收订单，msg 与 update_at 为 HTML
 */
public class ZshsOrderBean implements Serializable {
    /**
     * An int that stays 0 when never set; this class gives its values no meaning.
     */
    private int schedule_status;
    private String url;
    private String repo_url;
    private String msg;
    private String update_at;

    public int getSchedule_status() {
        return schedule_status;
    }

    public void setSchedule_status(int schedule_status) {
        this.schedule_status = schedule_status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRepo_url() {
        return repo_url;
    }

    public void setRepo_url(String repo_url) {
        this.repo_url = repo_url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }
}
