/*
 * Renders a sectioned list of valuation options. Header entries use the section-head layout and
 * get a title plus optional tips; ordinary entries show the wrapped option's rule name.
 */
package com.galvovo.mcc.zshs.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.entity.MySection;

import java.util.List;

/**
 * 带分组头的估价选项适配器
 */
public class EquipmentValuationAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    public EquipmentValuationAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Tips are hidden with GONE when null, so a recycled header neither shows another section's
     * tips nor keeps their space.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_model_header_title, item.header);
        TextView tv_model_header_tips = helper.getView(R.id.tv_model_header_tips);
        if (item.getTips() != null) {
            tv_model_header_tips.setVisibility(View.VISIBLE);
            tv_model_header_tips.setText(item.getTips());
        } else {
            tv_model_header_tips.setVisibility(View.GONE);
        }

    }

    /**
     * Item rows read the option from the wrapped t field and show only its rule name, with no
     * selection state.
     */
    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
       helper.setText(R.id.tv_choose,item.t.getRule_name());

    }
}
