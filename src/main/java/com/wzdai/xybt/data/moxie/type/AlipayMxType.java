/*
 * A collection type that only fixes its function name, passing it up to MxType.
 */
package com.wzdai.xybt.data.moxie.type;

/**
 * 支付宝
 */
public class AlipayMxType extends MxType {
    public AlipayMxType() {
        super("alipay");
    }
}
