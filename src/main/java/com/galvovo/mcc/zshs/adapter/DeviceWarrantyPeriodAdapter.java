/*
 * Presents warranty-period options in rows whose text is the rule name and whose selected state
 * mirrors the option's checked flag.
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
 * 保修时间
 */
public class DeviceWarrantyPeriodAdapter extends BaseQuickAdapter<PhoneStateOptionsBean, BaseViewHolder> {


    public DeviceWarrantyPeriodAdapter(@LayoutRes int layoutResId, @Nullable List<PhoneStateOptionsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Writing both true and false keeps a reused row from keeping an earlier checked option's
     * highlight.
     */
    @Override
    protected void convert(BaseViewHolder helper, PhoneStateOptionsBean item) {
        TextView tv_choose=helper.getView(R.id.tv_choose);
        tv_choose.setText(item.getRule_name());
        if (item.getChecked()){
            tv_choose.setSelected(true);
        }else {
            tv_choose.setSelected(false);
        }
    }
}
