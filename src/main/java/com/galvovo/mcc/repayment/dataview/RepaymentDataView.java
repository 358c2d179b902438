/*
 * Contract for a repayment panel that is bound to a fragment and can reload.
 */
package com.galvovo.mcc.repayment.dataview;

import com.galvovo.mcc.repayment.RepaymentFragment;

public interface RepaymentDataView {
    void init(RepaymentFragment fragment);
    void refresh();
}
