package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 用户信息请求（无参数）
 */
public class MoreRequesBean extends BaseRequestBean {
}
