/*
 * A mutable type and uid pair with no logic; type reads 0 and uid reads null until set.
 */
package com.galvovo.mcc.main.bean;

/**
 * 已显示的弹框：每种 type 保存最近的 uid
 */
public class HomePopStorage {
    private int type;
    private String uid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
