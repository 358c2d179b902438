package com.galvovo.mcc.repository.http.entity.app;

/**
 * 还款提示（接口已废弃，无读取方）
 */
public class RepayTipBean {
}
