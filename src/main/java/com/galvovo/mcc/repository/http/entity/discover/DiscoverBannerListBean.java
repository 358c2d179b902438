/*
 * One banner: an image and a link, both strings, null until set and returned exactly as stored.
 */
package com.galvovo.mcc.repository.http.entity.discover;

/**
 * 发现页 banner
 */
public class DiscoverBannerListBean {
    private String image;
    private String link;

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
