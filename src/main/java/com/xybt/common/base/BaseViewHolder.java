/*
 * Holds one list item's root view and its data. The constructor calls initView() and then
 * initLisenter(), so a subclass's overrides run before that subclass's own field initializers and
 * constructor body. They must not rely on subclass fields.
 */
package com.xybt.common.base;

import android.view.View;

/**
 * 条目视图持有者：构造时依次调用initView()和initLisenter()，setData()保存当前条目的数据
 */
public class BaseViewHolder<V extends View, T> {

    protected V root;
    protected T data;

    public BaseViewHolder(V root) {
        this.root = root;
        initView();
        initLisenter();
    }

    protected void initView() {
    }

    protected void initLisenter() {
    }

    @SuppressWarnings("unchecked")
    protected <E extends View> E $(int id) {
        return (E) root.findViewById(id);
    }

    public V getRoot() {
        return root;
    }

    public void setData(T data) {
        this.data = data;
    }
}
