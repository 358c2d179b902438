/*
 * Carries the name and ID card number read from the card front, both as strings, null until set
 * and stored as given.
 */
package com.galvovo.mcc.repository.http.entity.cc.megvii_face;

/**
 * 身份证正面识别结果
 */
public class OCRResponseBean {
    private String name;
    private String id_card_number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }
}
