package com.galvovo.mcc.repository.http.entity.coupon;

/**
 * 使用抵扣券结果（只看 code 和 message）
 */
public class UseVoucherResponseBean {
}
