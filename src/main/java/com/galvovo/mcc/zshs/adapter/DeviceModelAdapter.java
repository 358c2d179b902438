/*
 * Presents device-model options; each row's text view holds the rule name and is selected exactly
 * when the option reports itself checked.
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
 * 机型型号
 */
public class DeviceModelAdapter extends BaseQuickAdapter<PhoneStateOptionsBean, BaseViewHolder> {


    public DeviceModelAdapter(@LayoutRes int layoutResId, @Nullable List<PhoneStateOptionsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Both branches are needed: rows are recycled, and a stale selected state would otherwise show
     * on an unchecked model.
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
