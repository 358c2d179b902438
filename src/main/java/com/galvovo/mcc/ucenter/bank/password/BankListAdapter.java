/*
 * Backs a list of payment bank cards; the adapter keeps the caller's list by reference and each
 * row shows the card's bank_info, falling back to bank_name when bank_info is blank.
 */
package com.galvovo.mcc.ucenter.bank.password;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.cc.bank.BankItem;
import com.galvovo.utils.StringUtil;

import java.util.List;

/**
 * 付款银行卡列表：每行显示卡的说明，没有说明时显示银行名
 */
public class BankListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankItem> list;

    public BankListAdapter(Context context, List<BankItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BankItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated only when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zshs_picker_item, parent, false);
        }
        BankItem item = getItem(position);
        ((TextView) convertView).setText(StringUtil.isBlank(item.getBank_info()) ? item.getBank_name() : item.getBank_info());
        return convertView;
    }
}
