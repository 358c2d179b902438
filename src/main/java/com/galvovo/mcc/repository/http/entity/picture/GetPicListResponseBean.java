package com.galvovo.mcc.repository.http.entity.picture;

/**
 * 图片列表（接口无调用方）
 */
public class GetPicListResponseBean {
}
