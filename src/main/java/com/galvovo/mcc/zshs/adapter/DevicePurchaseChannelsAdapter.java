/*
 * Shows purchase-channel options, one per row, with the rule name as text and a selected look that
 * follows each option's checked flag.
 */
package com.galvovo.mcc.zshs.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.entity.PhoneStateOptionsBean;

import java.util.List;

/**
 * 购机渠道
 */
public class DevicePurchaseChannelsAdapter extends BaseQuickAdapter<PhoneStateOptionsBean, BaseViewHolder> {


    public DevicePurchaseChannelsAdapter(@LayoutRes int layoutResId, @Nullable List<PhoneStateOptionsBean> data) {
        super(layoutResId, data);
    }

    /**
     * The text is set through the helper and again on the same view; selection is set on every
     * bind so a recycled row drops any earlier highlight.
     */
    @Override
    protected void convert(BaseViewHolder helper, PhoneStateOptionsBean item) {
        helper.setText(R.id.tv_choose,item.getRule_name());
        TextView tv_choose=helper.getView(R.id.tv_choose);
        tv_choose.setText(item.getRule_name());
        if (item.getChecked()){
            tv_choose.setSelected(true);
        }else {
            tv_choose.setSelected(false);
        }
    }
}
