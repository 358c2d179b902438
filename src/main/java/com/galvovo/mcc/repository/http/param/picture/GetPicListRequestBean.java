package com.galvovo.mcc.repository.http.param.picture;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 图片列表请求（无参数）
 */
public class GetPicListRequestBean extends BaseRequestBean {
}
