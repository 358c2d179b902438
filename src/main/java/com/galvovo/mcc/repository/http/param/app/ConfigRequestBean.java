/*
 * Request with a single configVersion string, which stays null unless it is set before the request
 * is built.
 */
package com.galvovo.mcc.repository.http.param.app;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 服务器配置请求
 */
public class ConfigRequestBean extends BaseRequestBean {
    private String configVersion;

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }
}
