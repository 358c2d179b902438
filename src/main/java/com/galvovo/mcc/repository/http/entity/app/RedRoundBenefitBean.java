/*
 * The time is kept as a string, so the comparison with the saved time happens in the caller.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 我的优惠小红点，time 与本地保存的时间比较
 */
public class RedRoundBenefitBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
