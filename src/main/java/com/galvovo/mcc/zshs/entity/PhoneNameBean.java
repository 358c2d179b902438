/*
 * Serializable holder pairing a brand name with its models and logo images, plus an HTML message
 * and a selection flag. The lists are stored and returned as given, with no copying or empty
 * defaults, so getItem and getItem_image return null until set.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌及其型号列表。checked 只在客户端使用
 */
public class PhoneNameBean implements Serializable {
    private String item_name;
    private List<PhoneModelBean> item;
    private List<PhoneBrandBean> item_image;
    private String msg;//HTML，"其他"品牌的提示
    /**
     * Starts false; as part of a Serializable object it travels along when the bean is passed
     * between pages.
     */
    private boolean checked;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public List<PhoneModelBean> getItem() {
        return item;
    }

    public void setItem(List<PhoneModelBean> item) {
        this.item = item;
    }

    public List<PhoneBrandBean> getItem_image() {
        return item_image;
    }

    public void setItem_image(List<PhoneBrandBean> item_image) {
        this.item_image = item_image;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
