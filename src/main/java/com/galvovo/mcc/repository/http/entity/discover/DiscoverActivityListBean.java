/*
 * One activity entry on the discover page: content text, a date string, an image and a link, each
 * stored and returned unchanged.
 */
package com.galvovo.mcc.repository.http.entity.discover;

/**
 * 发现页活动
 */
public class DiscoverActivityListBean {
    private String content;
    /**
     * The date stays a string, so it is not parsed here.
     */
    private String date;
    private String image;
    private String link;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
