package com.galvovo.mcc.repository.http.entity.cc.personal;

/**
 * 工作信息（接口无调用方）
 */
public class GetWorkInfoItemResponseBean {
}
