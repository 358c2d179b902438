/*
 * An immutable event that carries a payment's type, error code and error message along with the
 * key and msg passed up to UIBaseEvent.
 */
package com.galvovo.mcc.events;

/**
 * 借款支付结果
 */
public class PayLeanResultEvent extends UIBaseEvent {
    public final int type;
    public final int errCode;
    public final String errMsg;

    public PayLeanResultEvent(int type, int errCode, String errMsg, String key, String msg) {
        super(key, msg);
        this.type = type;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
