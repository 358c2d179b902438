package com.galvovo.mcc.repository.http.entity.cc.zm;

/**
 * 芝麻授权地址（接口无调用方）
 */
public class ZMVerifyUrlResponseBean {
}
