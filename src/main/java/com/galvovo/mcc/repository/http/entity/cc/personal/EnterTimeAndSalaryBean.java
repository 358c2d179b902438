/*
 * One selectable option: a display name plus three int value fields, of which an option fills the
 * one for its own list. GetPersonalDetailBean keeps three lists of these.
 */
package com.galvovo.mcc.repository.http.entity.cc.personal;

/**
 * 个人信息选项：居住时长、学历、婚姻，各用对应的值字段
 */
public class EnterTimeAndSalaryBean {
    private String name;
    /**
     * Unused value fields of an option read 0, so a 0 here does not by itself mean a real value.
     */
    private int live_time_type;
    private int degrees;
    private int marriage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
