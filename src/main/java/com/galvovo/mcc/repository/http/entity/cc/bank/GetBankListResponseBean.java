/*
 * Holds a bank-list response: the shared fields from BaseResponseBean plus a list of BankItem
 * entries and a tips string, each stored and returned exactly as given.
 */
package com.galvovo.mcc.repository.http.entity.cc.bank;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

import java.util.List;

/**
 * 支持的银行列表
 */
public class GetBankListResponseBean extends BaseResponseBean {
    private List<BankItem> item;
    private String tips;

    public List<BankItem> getItem() {
        return item;
    }

    public void setItem(List<BankItem> item) {
        this.item = item;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
