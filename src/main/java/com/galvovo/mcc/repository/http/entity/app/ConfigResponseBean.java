/*
 * Adds one nested ConfigItemBean to the base response; getItem returns null when the response
 * carries no item.
 */
package com.galvovo.mcc.repository.http.entity.app;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

/**
 * 服务器配置表，item 为配置内容
 */
public class ConfigResponseBean extends BaseResponseBean {
    private ConfigItemBean item;

    public ConfigItemBean getItem() {
        return item;
    }

    public void setItem(ConfigItemBean item) {
        this.item = item;
    }
}
