package com.galvovo.mcc.repository.http.param.cc.zm;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 芝麻信用参数请求（无参数）
 */
public class GetCreditParmRequestBean extends BaseRequestBean {
}
