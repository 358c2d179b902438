package com.galvovo.mcc.repository.http.param.cc.zm;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 芝麻信用结果保存（无参数）
 */
public class CreditReportRequestBean extends BaseRequestBean {
}
