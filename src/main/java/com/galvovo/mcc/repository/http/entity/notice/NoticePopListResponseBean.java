package com.galvovo.mcc.repository.http.entity.notice;

/**
 * 弹框列表（接口无调用方）
 */
public class NoticePopListResponseBean {
}
