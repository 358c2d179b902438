/*
 * Plain mutable holder for share content; all four fields start null and nothing here checks them,
 * so ShareUtil passes on whatever has been set. Unlike the entity beans, it is not Serializable.
 */
package com.galvovo.platform.share.bean;

/**
 * 图文链接分享的内容：标题、正文、图片地址、点击打开的链接
 */
public class ShareImageBean {
    private String title;
    private String text;
    private String image;
    private String targetUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
