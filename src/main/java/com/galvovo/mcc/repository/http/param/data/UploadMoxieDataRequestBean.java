/*
 * Holds code, message and taskId for an upload. code is an int here, unlike the String code in
 * BaseResponseBean, so the two status values are compared in different ways. An absent code reads
 * as 0.
 */
package com.galvovo.mcc.repository.http.param.data;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 魔蝎采集结果，由 SDK 返回的 JSON 直接映射
 */
public class UploadMoxieDataRequestBean extends BaseRequestBean {
    private int code;
    private String message;
    private String taskId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
