/*
 * Plain holder for the response envelope. code is kept as text, so status checks compare strings
 * such as "-2" rather than ints.
 */
package com.galvovo.mcc.repository.http.param;

/**
 * 接口返回的外层结构：{"code":"0","message":"..","data":...}，data 保留为 JSON 文本
 */
public class BaseResponseBean {
    private String code;
    private String message;
    private String data;

    public BaseResponseBean() {
    }

    /**
     * Sets all three parts in one step; any of them may be null, and no check is made here.
     */
    public BaseResponseBean(String code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
