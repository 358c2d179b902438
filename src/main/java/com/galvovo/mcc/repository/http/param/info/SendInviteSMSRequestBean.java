/*
 * The numbers travel as one String rather than a list, so the caller joins them before calling
 * setPhones, and nothing here checks their format.
 */
package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 邀请短信，phones 为逗号分隔的手机号
 */
public class SendInviteSMSRequestBean extends BaseRequestBean {
    private String phones;

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }
}
