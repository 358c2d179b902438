package com.galvovo.mcc.repository.http.param.coupon;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 使用抵扣券（字段由调用方决定，目前无调用方）
 */
public class UseVoucherRequestBean extends BaseRequestBean {
}
