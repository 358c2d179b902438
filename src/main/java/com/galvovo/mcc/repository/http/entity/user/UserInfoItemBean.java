/*
 * Envelope whose only content is a UserInfoBean under item, read through getItem(); item is null
 * until set.
 */
package com.galvovo.mcc.repository.http.entity.user;

/**
 * 登录/注册结果
 */
public class UserInfoItemBean {
    private UserInfoBean item;

    public UserInfoBean getItem() {
        return item;
    }

    public void setItem(UserInfoBean item) {
        this.item = item;
    }
}
