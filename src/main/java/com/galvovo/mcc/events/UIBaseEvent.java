/*
 * Holds two final strings; the no-arg constructor delegates with both null, so a subclass calling
 * super() gets null key and msg.
 */
package com.galvovo.mcc.events;

/**
 * EventBus 界面事件基类，key 标明事件，msg 为附带的说明
 */
public class UIBaseEvent {
    public final String key;
    public final String msg;

    public UIBaseEvent() {
        this(null, null);
    }

    public UIBaseEvent(String key, String msg) {
        this.key = key;
        this.msg = msg;
    }
}
