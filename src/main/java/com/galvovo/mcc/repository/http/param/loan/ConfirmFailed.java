package com.galvovo.mcc.repository.http.param.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 借款确认失败上报（字段由调用方决定，目前无调用方）
 */
public class ConfirmFailed extends BaseRequestBean {
}
