package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 邀请短信（字段由调用方决定，目前无调用方）
 */
public class SendInviteSMSRequestBean extends BaseRequestBean {
}
