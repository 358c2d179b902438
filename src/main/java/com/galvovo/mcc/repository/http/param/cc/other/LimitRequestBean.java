package com.galvovo.mcc.repository.http.param.cc.other;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 额度详情请求（无参数）
 */
public class LimitRequestBean extends BaseRequestBean {
}
