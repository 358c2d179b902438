/*
 * Status holder with an int status and an error message, nested in WebViewJSBean under the key
 * accumulcatoin_fund_info; it has only getters and setters.
 */
package com.galvovo.mcc.common.webview.bean;

/**
 * 公积金认证状态
 */
public class AccumulcationNFundInfoBean {
    private int status;
    private String error_message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
