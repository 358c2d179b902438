/*
 * Response wrapper whose item holds MyBankItem entries. The list is null until it is set, not
 * empty, and the getter returns the stored reference itself.
 */
package com.galvovo.mcc.repository.http.entity.cc.bank;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

import java.util.List;

/**
 * 我的银行卡列表
 */
public class GetMyBankListResponseBean extends BaseResponseBean {

    private List<MyBankItem> item;

    public List<MyBankItem> getItem() {
        return item;
    }

    public void setItem(List<MyBankItem> item) {
        this.item = item;
    }
}
