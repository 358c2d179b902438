/*
 * Serializable holder for a brand's two logo image strings, with plain getters and setters and no
 * other logic.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;

/**
 * 品牌 logo：image1 未选中，image2 选中
 */
public class PhoneBrandBean implements Serializable {
    private String image1;
    private String image2;

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }
}
