/*
 * Base of the collection types. A subclass passes its function name to the protected constructor,
 * and getFunction() returns it unchanged.
 */
package com.wzdai.xybt.data.moxie.type;

/**
 * 魔蝎采集类型，对应魔蝎的功能名
 */
public abstract class MxType {
    private final String function;

    protected MxType(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }
}
