/*
 * Carries the failure passed to HttpResultInterface.onFailed. As OkHttpWrapper fills it, errCode
 * is an HTTP status or one of its own 2000x codes, errMessage is text for the user, and
 * detailMessage holds the exception text for network failures.
 */
package com.galvovo.framework.http.bean;

/**
 * 网络请求错误信息
 */
public class HttpError {
    private int errCode;
    private String errMessage;
    private String detailMessage;
    private String cache;

    public HttpError() {
    }

    public HttpError(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
