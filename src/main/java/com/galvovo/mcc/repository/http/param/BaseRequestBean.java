package com.galvovo.mcc.repository.http.param;

import com.galvovo.framework.http.bean.RequestBean;

/**
 * 接口请求参数基类
 */
public class BaseRequestBean extends RequestBean {
}
