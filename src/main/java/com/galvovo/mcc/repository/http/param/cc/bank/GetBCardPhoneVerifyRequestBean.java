/*
 * Request holding bank_id as an int, plus card_no and phone as Strings. An unset bank_id reads as
 * 0, because an int field cannot be null. card_no is a String, so leading zeros and long digit
 * runs are kept as typed.
 */
package com.galvovo.mcc.repository.http.param.cc.bank;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 绑卡获取手机验证码
 */
public class GetBCardPhoneVerifyRequestBean extends BaseRequestBean {
    private int bank_id;
    private String card_no;
    private String phone;

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
