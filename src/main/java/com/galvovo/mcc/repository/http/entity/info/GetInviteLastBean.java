/*
 * Wraps a list of InviteBean entries, each pairing a phone number with a time string; both are
 * stored and returned as given.
 */
package com.galvovo.mcc.repository.http.entity.info;

import java.util.List;

/**
 * 已邀请过的手机号及最近一次邀请的时间
 */
public class GetInviteLastBean {
    private List<InviteBean> item;

    public List<InviteBean> getItem() {
        return item;
    }

    public void setItem(List<InviteBean> item) {
        this.item = item;
    }

    /**
     * One invited number with its time; the time is text and is not parsed here.
     */
    public static class InviteBean {
        private String phone;
        private String time;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
