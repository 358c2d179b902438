/*
 * A collection type that only fixes its function name, passing it up to MxType.
 */
package com.wzdai.xybt.data.moxie.type;

/**
 * 信用卡邮箱账单
 */
public class EmailBillsMxType extends MxType {
    public EmailBillsMxType() {
        super("email");
    }
}
