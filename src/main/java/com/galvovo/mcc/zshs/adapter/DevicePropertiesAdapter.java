/*
 * Fills rows of device-condition options with only the rule name in the title view. Unlike the
 * sibling adapters, it sets no selected state.
 */
package com.galvovo.mcc.zshs.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.entity.PhoneStateOptionsBean;

import java.util.List;

/**
 * 机况选项
 */
public class DevicePropertiesAdapter extends BaseQuickAdapter<PhoneStateOptionsBean, BaseViewHolder> {


    public DevicePropertiesAdapter(@LayoutRes int layoutResId, @Nullable List<PhoneStateOptionsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Only text is bound, so a row's look does not depend on the option's checked flag.
     */
    @Override
    protected void convert(BaseViewHolder helper, PhoneStateOptionsBean item) {
        helper.setText(R.id.tv_title,item.getRule_name());
    }
}
