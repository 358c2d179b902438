package com.galvovo.mcc.repository.http.param.cc.contact;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 紧急联系人关系列表请求（无参数）
 */
public class GetRelationRequestBean extends BaseRequestBean {
}
