package com.galvovo.mcc.repository.http.param.data;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 数字联盟设备ID上报（字段由调用方决定，目前无调用方）
 */
public class UploadSZLMDataRequestBean extends BaseRequestBean {
}
