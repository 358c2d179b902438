/*
 * Request holding personal details: a name, an id number, two address strings, three int codes and
 * a location pair. The codes live_time_type, degrees and marriage default to 0 when unset, and
 * their meanings are not defined here. latitude and longitude are Strings, so the caller picks the
 * number format, for example "31.23". String.valueOf on a double gives its full decimal text.
 */
package com.galvovo.mcc.repository.http.param.cc.personal;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 个人信息保存
 */
public class LendWorkDetailsRequestBean extends BaseRequestBean {
    private String name;
    private String id_number;
    private String address;
    /**
     * A second address text stored alongside address; nothing in this class links the two.
     */
    private String address_distinct;
    private int live_time_type;
    private int degrees;
    private int marriage;
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_distinct() {
        return address_distinct;
    }

    public void setAddress_distinct(String address_distinct) {
        this.address_distinct = address_distinct;
    }

    public int getLive_time_type() {
        return live_time_type;
    }

    public void setLive_time_type(int live_time_type) {
        this.live_time_type = live_time_type;
    }

    public int getDegrees() {
        return degrees;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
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
