package com.galvovo.mcc.repository.http.entity.cc.bank;

/**
 * 绑卡信息（接口无调用方）
 */
public class BindBankCardResponseBean {
}
