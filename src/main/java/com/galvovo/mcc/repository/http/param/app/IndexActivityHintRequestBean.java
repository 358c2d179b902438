package com.galvovo.mcc.repository.http.param.app;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 首页活动弹框请求（无参数）
 */
public class IndexActivityHintRequestBean extends BaseRequestBean {
}
