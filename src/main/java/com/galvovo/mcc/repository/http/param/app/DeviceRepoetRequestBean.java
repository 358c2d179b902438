/*
 * Request that carries device and user identifiers for the device report. Every field is a String,
 * including uid, which is an int in UserInfoBean, so callers convert it when copying it across.
 * Each field stays null until its setter runs.
 */
package com.galvovo.mcc.repository.http.param.app;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 设备信息上报
 */
public class DeviceRepoetRequestBean extends BaseRequestBean {
    private String device_id;
    /**
     * Stored as a String, so the time format is whatever the caller writes.
     */
    private String installed_time;
    private String identifyID;
    private String uid;
    private String username;
    private String net_type;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getInstalled_time() {
        return installed_time;
    }

    public void setInstalled_time(String installed_time) {
        this.installed_time = installed_time;
    }

    public String getIdentifyID() {
        return identifyID;
    }

    public void setIdentifyID(String identifyID) {
        this.identifyID = identifyID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }
}
