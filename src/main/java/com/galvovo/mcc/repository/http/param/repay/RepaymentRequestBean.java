package com.galvovo.mcc.repository.http.param.repay;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 我的借款（还款）列表请求（无参数）
 */
public class RepaymentRequestBean extends BaseRequestBean {
}
