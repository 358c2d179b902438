/*
 * Adds one shared selection callback to BaseAdapter. Callers register it with
 * setOnItemSelectEvent, and subclasses invoke selectEvent themselves. The field is null until it
 * is set, so subclasses must check it before calling.
 */
package com.xybt.common.base;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类：子类在条目被选中时通过selectEvent回调
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected OnItemSelectEvent selectEvent;

    public void setOnItemSelectEvent(OnItemSelectEvent selectEvent) {
        this.selectEvent = selectEvent;
    }

    public OnItemSelectEvent getSelectEvent() {
        return selectEvent;
    }

    public interface OnItemSelectEvent<T> {
        void selected(T data, int pos);
    }
}
