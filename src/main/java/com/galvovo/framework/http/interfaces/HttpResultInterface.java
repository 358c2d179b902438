/*
 * OkHttpWrapper calls one of these per request that is not canceled.
 */
package com.galvovo.framework.http.interfaces;

import com.galvovo.framework.http.bean.HttpError;

/**
 * 网络请求结果回调
 */
public interface HttpResultInterface<T> {
    void onSuccess(T result);

    void onFailed(HttpError error);
}
