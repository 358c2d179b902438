/*
 * Binds red-package rows to a card layout showing amount, date, title and bank name. setData
 * replaces the list and redraws. getView styles each card by getIs_use and then, after layout,
 * shrinks the amount view to the width of its text. Every row reports itself disabled, so the list
 * does not treat rows as clickable.
 */
package com.galvovo.mcc.coupon.red_package;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.coupon.RedPackageFragmentBean;
import com.xybt.common.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RedPackageAdapter extends MyBaseAdapter {

    Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setData; setData keeps the caller's
     * list itself and must not be given null, or getCount throws.
     */
    private List<RedPackageFragmentBean> datas;

    public RedPackageAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setData(List<RedPackageFragmentBean> items) {
        this.datas = items;
        this.notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final RedPackageFragmentBean redPackageFragmentBean = datas.get(position);
        BenefitHolder benefitHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.benefit_redpackage_item, parent, false);
            benefitHolder = new BenefitHolder();

            benefitHolder.rl_card = (RelativeLayout) convertView.findViewById(R.id.rl_card);
            benefitHolder.tv_benefitmoney = (AutofitTextView) convertView.findViewById(R.id.tv_benefitmoney);
            benefitHolder.tv_benefitmoney_tag = (TextView) convertView.findViewById(R.id.tv_benefitmoney_tag);
            benefitHolder.tv_benefittime = (TextView) convertView.findViewById(R.id.tv_benefittime);
            benefitHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            benefitHolder.iv_benefit_expired = (ImageView) convertView.findViewById(R.id.iv_benefit_expired);
            benefitHolder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);

            convertView.setTag(benefitHolder);

        } else {
            benefitHolder = (BenefitHolder) convertView.getTag();
        }

        // Width is reset to MATCH_PARENT on each bind, so a recycled view narrowed for an earlier
        // amount is measured afresh before the listener below narrows it again.
        benefitHolder.tv_benefitmoney.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // "1" shows the amount in the tag colour with no badge; "2" and "3" both grey the amount
        // and show the benefit_used image.
        if ("1".equals(redPackageFragmentBean.getIs_use())) {
            benefitHolder.tv_benefitmoney.setTextColor(context.getResources().getColor(R.color.home_tag_color));
            benefitHolder.tv_benefitmoney_tag.setTextColor(context.getResources().getColor(R.color.home_tag_color));
            benefitHolder.iv_benefit_expired.setVisibility(View.GONE);
        } else if("2".equals(redPackageFragmentBean.getIs_use())){
            benefitHolder.tv_benefitmoney.setTextColor(context.getResources().getColor(R.color.global_label_color));
            benefitHolder.tv_benefitmoney_tag.setTextColor(context.getResources().getColor(R.color.global_label_color));
            benefitHolder.iv_benefit_expired.setVisibility(View.VISIBLE);
            benefitHolder.iv_benefit_expired.setAdjustViewBounds(true);
            benefitHolder.iv_benefit_expired.setImageResource(R.drawable.benefit_used);
        } else if ("3".equals(redPackageFragmentBean.getIs_use())) {
            benefitHolder.tv_benefitmoney.setTextColor(context.getResources().getColor(R.color.global_label_color));
            benefitHolder.tv_benefitmoney_tag.setTextColor(context.getResources().getColor(R.color.global_label_color));
            benefitHolder.iv_benefit_expired.setVisibility(View.VISIBLE);
            benefitHolder.iv_benefit_expired.setAdjustViewBounds(true);
            benefitHolder.iv_benefit_expired.setImageResource(R.drawable.benefit_used);
        }

        // Concatenating with an empty string turns the amount into text whatever its type.
        benefitHolder.tv_benefitmoney.setText(redPackageFragmentBean.getAmount() + "");
        benefitHolder.tv_benefittime.setText(redPackageFragmentBean.getStr_date());
        benefitHolder.tv_title.setText(redPackageFragmentBean.getTitle());
        benefitHolder.tv_bankname.setText(redPackageFragmentBean.getBank_name());

        final AutofitTextView tv_benefitmoney = benefitHolder.tv_benefitmoney;
        // After the next layout (once: each bind adds its own listener), the view is narrowed to
        // the measured text width.
        benefitHolder.tv_benefitmoney.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the width change below does not run again on the layout it
                // causes.
                tv_benefitmoney.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint paint = tv_benefitmoney.getPaint();
                // The new width is the drawn text length in pixels, truncated, plus 2; text
                // measuring 30.6 px gives params.width 32.
                float len = paint.measureText(tv_benefitmoney.getText().toString());
                // The cast holds because LinearLayout params are set on this view at every bind
                // above.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        tv_benefitmoney.getLayoutParams();
                // Skips setLayoutParams when the width already matches, which avoids requesting
                // another layout.
                if (params.width == (int) len + 2) return;
                params.width = (int) len + 2;
                tv_benefitmoney.setLayoutParams(params);
            }
        });
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so ListView does not deliver item clicks for these cards.
        return false;
    }

    class BenefitHolder {
        private RelativeLayout rl_card;
        private AutofitTextView tv_benefitmoney;
        private TextView tv_benefitmoney_tag;
        private TextView tv_benefittime;
        private TextView tv_title;
        private TextView tv_bankname;
        private ImageView iv_benefit_expired;
    }

}
