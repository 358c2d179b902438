package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 额度卡列表请求（无参数）
 */
public class GetCardListRequestBean extends BaseRequestBean {
}
