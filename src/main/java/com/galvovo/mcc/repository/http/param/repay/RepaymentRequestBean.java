package com.galvovo.mcc.repository.http.param.repay;

import com.galvovo.mcc.repository.http.param.loan.TransactionRequestBean;

/**
 * 我的借款（还款）列表分页请求，page 从 1 开始，字段同借款记录
 */
public class RepaymentRequestBean extends TransactionRequestBean {
}
