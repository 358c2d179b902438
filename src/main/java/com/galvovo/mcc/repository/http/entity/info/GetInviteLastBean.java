package com.galvovo.mcc.repository.http.entity.info;

/**
 * 最近邀请（接口无调用方）
 */
public class GetInviteLastBean {
}
