/*
 * Shows cash vouchers in a list, binding each recycled row through a ViewHolder stored in the
 * row's tag. setData replaces the list and refreshes it. Each bind fills the card image, the
 * amount or title, the text fields, and a usable or stamped state. Rows themselves take no clicks;
 * only the use button reports the voucher and its index through selectEvent.
 */
package com.galvovo.mcc.coupon.cash_voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.utils.StringUtil;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表：可使用的券点“立即使用”回调selectEvent，已使用、已过期的券盖上印章
 */
public class CashVoucherAdapter extends MyBaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount works before setData is called.
     */
    private List<CashVoucherBean> datas = new ArrayList<>();

    public CashVoucherAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setData(List<CashVoucherBean> items) {
        this.datas = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new holder inflates the row and is stored in the row's tag, so a recycled row
            // reuses the views already found for it.
            holder = new ViewHolder(parent);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(datas.get(position));
        return convertView;
    }

    /**
     * 整行不可点，只有“立即使用”按钮响应
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private class ViewHolder extends BaseViewHolder<View, CashVoucherBean> {
        private KDLCImageView iv_card;
        private TextView tv_symbol;
        private TextView tv_vouchermoney;
        private TextView tv_coupon_name2;
        private TextView tv_main_title;
        private TextView tv_sub_title;
        private TextView tv_loan_amount;
        private TextView tv_loan_term;
        private TextView tv_time;
        private TextView tv_use;
        private ImageView iv_voucher_used;

        private ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.benefit_voucher_item, parent, false));
        }

        @Override
        protected void initView() {
            iv_card = $(R.id.iv_card);
            tv_symbol = $(R.id.tv_symbol);
            tv_vouchermoney = $(R.id.tv_vouchermoney);
            tv_coupon_name2 = $(R.id.tv_coupon_name2);
            tv_main_title = $(R.id.tv_main_title);
            tv_sub_title = $(R.id.tv_sub_title);
            tv_loan_amount = $(R.id.tv_loan_amount);
            tv_loan_term = $(R.id.tv_loan_term);
            tv_time = $(R.id.tv_time);
            tv_use = $(R.id.tv_use);
            iv_voucher_used = $(R.id.iv_voucher_used);
        }

        @Override
        protected void initLisenter() {
            tv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectEvent != null) {
                        // indexOf returns the first entry equal to the voucher, so with duplicate
                        // vouchers the reported index is the earliest match.
                        selectEvent.selected(data, datas.indexOf(data));
                    }
                }
            });
        }

        @Override
        public void setData(CashVoucherBean data) {
            super.setData(data);
            // The card image loads only when color holds a non-blank value.
            if (!StringUtil.isBlank(data.getColor())) {
                MyApplication.getFrescoImageLoader().loadImage(data.getColor(), iv_card);
            }
            // use_case "3" 为金额券，其他显示券名
            if ("3".equals(data.getUse_case())) {
                // The currency symbol appears only for amount vouchers; any other use_case shows
                // the voucher title in the same text view.
                tv_symbol.setVisibility(View.VISIBLE);
                tv_vouchermoney.setText(data.getAmount());
            } else {
                tv_symbol.setVisibility(View.GONE);
                tv_vouchermoney.setText(data.getTitle());
            }
            tv_coupon_name2.setText(data.getCoupon_name2());
            tv_main_title.setText(data.getMain_title());
            tv_sub_title.setText(data.getSub_title());
            tv_loan_amount.setText(data.getLoan_amount());
            tv_loan_term.setText(data.getLoan_term());
            tv_time.setText(data.getTime());
            // Only is_use "1" counts as usable: the amount takes home_tag_color and the use button
            // shows. Any other value greys the amount and shows the stamp instead.
            boolean usable = "1".equals(data.getIs_use());
            int color = context.getResources().getColor(usable ? R.color.home_tag_color : R.color.global_label_color);
            tv_symbol.setTextColor(color);
            tv_vouchermoney.setTextColor(color);
            tv_use.setVisibility(usable ? View.VISIBLE : View.GONE);
            iv_voucher_used.setVisibility(usable ? View.GONE : View.VISIBLE);
            // The stamp image is chosen even while hidden: is_use "3" picks benefit_expired, and
            // any other value, such as "2", picks benefit_used.
            iv_voucher_used.setImageResource("3".equals(data.getIs_use()) ? R.drawable.benefit_expired : R.drawable.benefit_used);
        }
    }
}
