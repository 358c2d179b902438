/*
 * Holds the splash ad list: each NoticePop pairs an image url with an action url. The list is null
 * until set and no entry is checked.
 */
package com.galvovo.mcc.repository.http.entity.notice;

import java.util.List;

/**
 * 启动页广告
 */
public class NoticePopResponseBean {
    private List<NoticePop> pop_list;

    public List<NoticePop> getPop_list() {
        return pop_list;
    }

    public void setPop_list(List<NoticePop> pop_list) {
        this.pop_list = pop_list;
    }

    /**
     * Both urls are plain strings stored as given.
     */
    public static class NoticePop {
        private String img_url;
        private String action_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }
    }
}
