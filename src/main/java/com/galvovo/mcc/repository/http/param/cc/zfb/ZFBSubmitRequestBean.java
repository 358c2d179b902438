package com.galvovo.mcc.repository.http.param.cc.zfb;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 支付宝采集结果提交（无参数）
 */
public class ZFBSubmitRequestBean extends BaseRequestBean {
}
