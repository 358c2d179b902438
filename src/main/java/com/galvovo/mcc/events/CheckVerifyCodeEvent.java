/*
 * An immutable event with one outcome flag; unlike most events here, it does not extend
 * UIBaseEvent.
 */
package com.galvovo.mcc.events;

/**
 * 校验结果，成功时发起请求的页面重新提交
 */
public class CheckVerifyCodeEvent {
    private final boolean success;

    public CheckVerifyCodeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
