/*
 * A mutable holder for one calendar reminder with no logic; turning the server's seconds into
 * calendar milliseconds is left to the caller.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 还款日历提醒。start_time、end_time 由服务器以秒下发，写入日历前由调用方换算成毫秒
 */
public class CalendarRemindBean {
    /**
     * An int-free long id; it reads 0 when absent.
     */
    private long cid;
    private String unique_id;
    private String title;
    private String description;
    private String location;
    /**
     * Seconds; multiply by 1000L before use, for example 1500000000 becomes 1500000000000 ms. Kept
     * as long because that product exceeds the int maximum of 2147483647.
     */
    private long start_time;
    /**
     * Same unit and conversion as start_time, and expected to be no earlier than it.
     */
    private long end_time;
    private int minutes;//提前提醒分钟数

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
