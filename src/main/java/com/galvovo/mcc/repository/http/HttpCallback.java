package com.galvovo.mcc.repository.http;

import com.galvovo.framework.http.bean.HttpError;

/**
 * 接口请求回调。必须是接口：BaseHttp 从回调类直接实现的 HttpCallback&lt;T&gt; 读取 T，
 * 并把返回的 data 转成 T（T 为 String 时原样传回）。
 */
public interface HttpCallback<T> {
    void onSuccess(int code, String message, T data);

    void onFailed(HttpError error);
}
