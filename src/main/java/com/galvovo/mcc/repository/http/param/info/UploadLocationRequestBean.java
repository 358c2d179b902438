package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 位置上报（字段由调用方决定，目前无调用方）
 */
public class UploadLocationRequestBean extends BaseRequestBean {
}
