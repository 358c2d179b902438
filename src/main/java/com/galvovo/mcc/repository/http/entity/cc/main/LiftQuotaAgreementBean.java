/*
 * Pairs an agreement title with its link; both strings are stored and returned as given and are
 * null until set.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证中心协议
 */
public class LiftQuotaAgreementBean {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
