package com.galvovo.mcc.repository.http.entity.notice;

/**
 * 弹框活动（接口无调用方）
 */
public class MainActionResponseBean {
}
