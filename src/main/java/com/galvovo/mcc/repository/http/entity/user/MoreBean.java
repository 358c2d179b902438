/*
 * Wraps the user page response so the MoreContentBean payload is reached through getItem(); item
 * stays null until set.
 */
package com.galvovo.mcc.repository.http.entity.user;

/**
 * 用户信息
 */
public class MoreBean {
    private MoreContentBean item;

    public MoreContentBean getItem() {
        return item;
    }

    public void setItem(MoreContentBean item) {
        this.item = item;
    }
}
