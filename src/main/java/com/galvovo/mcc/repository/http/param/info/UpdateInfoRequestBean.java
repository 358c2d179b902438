package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 通讯录等信息上传（字段由调用方决定，目前无调用方）
 */
public class UpdateInfoRequestBean extends BaseRequestBean {
}
