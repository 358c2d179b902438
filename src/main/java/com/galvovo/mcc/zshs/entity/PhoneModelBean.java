/*
 * Serializable data holder for one phone model: id, name, ranking icon and image, all strings with
 * plain accessors. Being Serializable lets it travel as an Intent extra.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;

/**
 * 手机型号，经 Intent（"phone_model"）传递
 */
public class PhoneModelBean implements Serializable {
    /**
     * The id is kept as a string, and nothing here parses or checks it.
     */
    private String id;
    private String name;
    private String sort_image;//排行图标
    private String image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSort_image() {
        return sort_image;
    }

    public void setSort_image(String sort_image) {
        this.sort_image = sort_image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
