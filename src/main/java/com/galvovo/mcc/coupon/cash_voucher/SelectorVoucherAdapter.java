/*
 * Lists the repayments a cash voucher can be applied to and lets at most one be selected, like a
 * radio group. Selection lives in states, keyed by row position as a string. A tap or
 * setDefaultSelect clears every stored flag, marks the chosen position, reports that row's object
 * through the inherited selectEvent and redraws. getView then colours each row and sets its
 * ImageView's selected state from the map.
 */
package com.galvovo.mcc.coupon.cash_voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayBean;
import com.xybt.common.base.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class SelectorVoucherAdapter extends MyBaseAdapter {

    /**
     * Selection flags keyed by String.valueOf(position); a missing key counts as unselected, so
     * the map starts empty. Example: picking 2 then 0 leaves {"2"=false, "0"=true}.
     */
    HashMap<String, Boolean> states = new HashMap<>();
    //上下文对象
    private Context context;
    //数据源
    private List<SelectorRepayBean> datas;

    public SelectorVoucherAdapter(Context context, List<SelectorRepayBean> datas) {
        this.context = context;
        this.datas = datas;
    }
    /**
     * Marks row i as selected without a tap, using the same steps as the row click listener; i
     * must be within datas or datas.get throws.
     */
    public void setDefaultSelect(int i){
        for (String key : states.keySet()) {
            states.put(key, false);
        }
        states.put(String.valueOf(i), true);
        if(selectEvent != null){
            selectEvent.selected(datas.get(i),i);
        }
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.benefit_selector_voucher_item, parent, false);
            holder = new ViewHolder();
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tv_voucher_select_timetag = (TextView) convertView.findViewById(R.id.tv_voucher_select_timetag);
            holder.tv_voucher_select_time = (TextView) convertView.findViewById(R.id.tv_voucher_select_time);
            holder.tv_voucher_select_amounttag = (TextView) convertView.findViewById(R.id.tv_voucher_select_amounttag);
            holder.tv_voucher_select_amount = (TextView) convertView.findViewById(R.id.tv_voucher_select_amount);
            holder.rb_voucher_select = (ImageView) convertView.findViewById(R.id.rb_voucher_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind because recycled views carry a holder last used for
        // another position; the captured final position ties the click to the row now shown.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), true);
                if (selectEvent != null) {
                    selectEvent.selected(datas.get(position), position);
                }
                notifyDataSetChanged();
            }
        });

        holder.tv_voucher_select_timetag.setText(datas.get(position).getTotal_money_time());
        holder.tv_voucher_select_time.setText(datas.get(position).getPlan_repayment_time());
        holder.tv_voucher_select_amounttag.setText(datas.get(position).getTotal_money_name());
        // The amount is shown with a yuan sign in front of getTrue_total_money's value.
        holder.tv_voucher_select_amount.setText("¥"+datas.get(position).getTrue_total_money());
        // Null is checked first so unboxing a missing flag cannot throw; unselected rows use the
        // label colour and the selected row uses black.
        if (states.get(String.valueOf(position)) == null || !states.get(String.valueOf(position))){
            holder.tv_voucher_select_timetag.setTextColor(context.getResources().getColor(R.color.global_label_color));
            holder.tv_voucher_select_time.setTextColor(context.getResources().getColor(R.color.global_label_color));
            holder.tv_voucher_select_amounttag.setTextColor(context.getResources().getColor(R.color.global_label_color));
            holder.tv_voucher_select_amount.setTextColor(context.getResources().getColor(R.color.global_label_color));
            holder.rb_voucher_select.setSelected(false);
        } else {
            holder.tv_voucher_select_timetag.setTextColor(context.getResources().getColor(R.color.global_black_color));
            holder.tv_voucher_select_time.setTextColor(context.getResources().getColor(R.color.global_black_color));
            holder.tv_voucher_select_amounttag.setTextColor(context.getResources().getColor(R.color.global_black_color));
            holder.tv_voucher_select_amount.setTextColor(context.getResources().getColor(R.color.global_black_color));
            holder.rb_voucher_select.setSelected(true);
        }
        return convertView;
    }


    /**
     * Holds the row's views, found once per inflated view, so recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout rl_item;
        TextView tv_voucher_select_timetag;
        TextView tv_voucher_select_time;
        TextView tv_voucher_select_amounttag;
        TextView tv_voucher_select_amount;
        ImageView rb_voucher_select;
    }

}
