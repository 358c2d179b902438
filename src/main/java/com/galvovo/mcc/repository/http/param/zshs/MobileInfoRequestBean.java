/*
 * Carries a user id and three device strings, the id, memory and name, for the phone-info request,
 * each set and read through plain accessors.
 */
package com.galvovo.mcc.repository.http.param.zshs;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 回收首页手机信息请求
 */
public class MobileInfoRequestBean extends BaseRequestBean {
    private String uid;
    private String deviceId;
    /**
     * Kept as a string, so the memory size goes out in whatever text form the caller builds;
     * nothing parses it here.
     */
    private String deviceMemory;
    private String deviceName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMemory() {
        return deviceMemory;
    }

    public void setDeviceMemory(String deviceMemory) {
        this.deviceMemory = deviceMemory;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
