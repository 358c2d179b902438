package com.galvovo.framework.http.bean;

import java.io.Serializable;

/**
 * 请求参数基类：子类的字段即请求参数（GET 为查询参数，POST 为表单字段）
 */
public class RequestBean implements Serializable {
}
