/*
 * Shows withdrawal instruction lines as read-only rows, each prefixed with its 1-based position.
 * The adapter keeps a reference to the caller's list rather than a copy, so later changes to that
 * list show after notifyDataSetChanged.
 */
package com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.apply;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

/**
 * 提现说明条目，每条前加序号
 */
public class WithdrawalsApplyAdapter extends MyBaseAdapter {

    private Activity context;
    private List<String> datas;

    public WithdrawalsApplyAdapter(Activity context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item layout's root must itself be a TextView, because each row view is cast to
            // TextView and its text is set as "1. first line", "2. second line" and so on.
            convertView = context.getLayoutInflater().inflate(R.layout.coupon_cash_red_envelope_withdrawals_item, parent, false);
        }
        ((TextView) convertView).setText((position + 1) + ". " + datas.get(position));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled, so taps neither select nor highlight any row.
        return false;
    }
}
