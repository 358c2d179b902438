/*
 * Adds a single GetPersonalDetailBean item to the fields inherited from BaseResponseBean; item
 * stays null until set.
 */
package com.galvovo.mcc.repository.http.entity.cc.personal;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

/**
 * 个人信息
 */
public class GetPersonalDetailResponseBean extends BaseResponseBean {
    private GetPersonalDetailBean item;

    public GetPersonalDetailBean getItem() {
        return item;
    }

    public void setItem(GetPersonalDetailBean item) {
        this.item = item;
    }
}
