/*
 * Holds an int operation type and latitude and longitude strings in a request bean, each set and
 * read through plain accessors with no checks.
 */
package com.galvovo.mcc.repository.http.param.info;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 操作日志与位置上报：type 为操作类型，经纬度在有定位时才带上
 */
public class UploadLocationRequestBean extends BaseRequestBean {
    private int type;
    /**
     * Stays null until set; coordinates are kept as text, so nothing here parses them or rounds
     * them.
     */
    private String latitude;
    private String longitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
