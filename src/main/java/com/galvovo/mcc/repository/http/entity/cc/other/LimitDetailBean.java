package com.galvovo.mcc.repository.http.entity.cc.other;

/**
 * 额度详情（接口无调用方）
 */
public class LimitDetailBean {
}
