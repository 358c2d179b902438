/*
 * Dialog showing the withdrawal instructions as a numbered list with a close button. setSelectList
 * creates the adapter, and builder() inflates the layout, sizes it and attaches that adapter. The
 * caller then shows the dialog.
 */
package com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.info;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.apply.WithdrawalsApplyAdapter;
import com.galvovo.utils.ViewUtil;

import java.util.List;

/**
 * 提现说明。setSelectList须在builder()之前调用
 */
public class WithdrawalsInfoDialog extends Dialog {
    private Activity context;
    private WithdrawalsApplyAdapter adapter;

    public WithdrawalsInfoDialog(Activity context) {
        super(context, R.style.sweet_dialog);
        this.context = context;
    }

    public WithdrawalsInfoDialog setSelectList(List<String> list) {
        // A list set after builder() is ignored, because builder() has already attached the
        // earlier adapter.
        this.adapter = new WithdrawalsApplyAdapter(context, list);
        return this;
    }

    public WithdrawalsInfoDialog builder() {
        setContentView(R.layout.coupon_cash_red_envelope_withdrawals_info_dialog);
        // The root is 80% of the screen width; on a 1080-pixel-wide screen the cast gives 864
        // pixels.
        findViewById(R.id.root).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) * 0.8);
        ((ListView) findViewById(R.id.coupon_red_envelope_info_list)).setAdapter(adapter);
        findViewById(R.id.coupon_red_envelope_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog and reports nothing back to the caller.
                dismiss();
            }
        });
        return this;
    }
}
