/*
 * Request for binding a bank card, with bank_id, card_no, phone and code all as Strings that stay
 * null until set. bank_id is a String here but an int in GetBCardPhoneVerifyRequestBean, so a
 * value taken from one must be converted for the other.
 */
package com.galvovo.mcc.repository.http.param.cc.bank;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 添加银行卡
 */
public class AddBankCardRequestBean extends BaseRequestBean {
    private String bank_id;
    private String card_no;
    private String phone;
    private String code;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
