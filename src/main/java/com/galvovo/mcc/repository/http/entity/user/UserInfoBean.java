/*
 * Holds the signed-in user returned by the server: a numeric uid, two name strings, sex and
 * special. Both ints default to 0 when absent, and for sex that value matches neither code in the
 * field comment.
 */
package com.galvovo.mcc.repository.http.entity.user;

/**
 * 登录用户
 */
public class UserInfoBean {
    private int uid;
    private String username;
    private String realname;
    private int sex;//1 男 2 女
    /**
     * special is kept as a bare int; no value of it is interpreted here.
     */
    private int special;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }
}
