/*
 * A single time string; the caller compares it with the locally stored value, not this class.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 公告中心小红点，time 与本地保存的时间比较
 */
public class RedRoundMessageBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
