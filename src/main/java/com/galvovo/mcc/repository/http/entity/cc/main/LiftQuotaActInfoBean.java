/*
 * Holds two strings for the floating activity, act_url and act_logo, stored and returned unchanged
 * and null until set.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证中心悬浮活动
 */
public class LiftQuotaActInfoBean {
    private String act_url;
    private String act_logo;

    public String getAct_url() {
        return act_url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public String getAct_logo() {
        return act_logo;
    }

    public void setAct_logo(String act_logo) {
        this.act_logo = act_logo;
    }
}
