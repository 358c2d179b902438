/*
 * A response with the provident-fund login methods and the real-name values to fill in. It is not
 * Serializable itself, only its list elements are.
 */
package com.galvovo.mcc.repository.http.entity.cc.afund;

import java.util.List;

/**
 * 公积金登录方式列表，及表单里要带出的实名姓名、身份证号
 */
public class AccumulationFundResponseBean {
    private String user_name;
    private String id_card_num;
    /**
     * Null when the response omits it, since nothing initializes the list.
     */
    private List<AFLoginInfoResponseBean> list;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getId_card_num() {
        return id_card_num;
    }

    public void setId_card_num(String id_card_num) {
        this.id_card_num = id_card_num;
    }

    public List<AFLoginInfoResponseBean> getList() {
        return list;
    }

    public void setList(List<AFLoginInfoResponseBean> list) {
        this.list = list;
    }
}
