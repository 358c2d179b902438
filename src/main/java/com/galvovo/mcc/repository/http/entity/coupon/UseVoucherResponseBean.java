package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 使用抵扣券结果（接口无调用方）
 */
public class UseVoucherResponseBean {
}
