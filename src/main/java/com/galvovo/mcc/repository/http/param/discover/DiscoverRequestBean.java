package com.galvovo.mcc.repository.http.param.discover;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 发现页请求（无参数）
 */
public class DiscoverRequestBean extends BaseRequestBean {
}
