/*
 * Response wrapper that holds one ConfirmLoanBean in item, alongside whatever BaseResponseBean
 * provides; item stays null until it is set.
 */
package com.galvovo.mcc.repository.http.entity.loan;

import com.galvovo.mcc.repository.http.param.BaseResponseBean;

public class ConfirmLoanResponseBean extends BaseResponseBean {
    private ConfirmLoanBean item;

    public ConfirmLoanBean getItem() {
        return item;
    }

    public void setItem(ConfirmLoanBean item) {
        this.item = item;
    }
}
