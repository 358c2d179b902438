/*
 * Binds one phone model per row of a ranked list. The row's adapter position decides whether the
 * rank shows as a server-supplied badge image or as a plain number, and the model name and
 * thumbnail are filled from the bean. Images load through the application's shared Fresco loader.
 */
package com.galvovo.mcc.zshs.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;

import java.util.List;

/**
 * 热门机型右边adapter
 */
public class PopularModelRightAdapter extends BaseQuickAdapter<PhoneModelBean, BaseViewHolder> {
    public PopularModelRightAdapter(int layoutResId, @Nullable List<PhoneModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneModelBean item) {
        // Adapter position is zero-based, so the shown rank is pos + 1, and the top three rows
        // (pos 0, 1 and 2) get the badge image instead of a number.
        int pos = helper.getAdapterPosition();
        KDLCImageView iv_sort_logo = helper.getView(R.id.iv_sort_logo);
        TextView tv_sort_number = helper.getView(R.id.tv_sort_numbe);
        KDLCImageView iv_phone_thumbnail = helper.getView(R.id.iv_phone_thumbnail);
        //排列图标
        if (pos < 3) {
            iv_sort_logo.setVisibility(View.VISIBLE);
            tv_sort_number.setVisibility(View.GONE);
            // A null badge URL skips the load and leaves the image view untouched.
            if (item.getSort_image() != null) {
                MyApplication.getFrescoImageLoader().loadImage(item.getSort_image(), iv_sort_logo);
            }

        } else {
            // From the fourth row on, the number replaces the badge; for example pos 3 displays
            // "4" and pos 9 displays "10".
            tv_sort_number.setVisibility(View.VISIBLE);
            iv_sort_logo.setVisibility(View.GONE);
            tv_sort_number.setText(String.valueOf(pos + 1));
        }

        helper.setText(R.id.tv_model_name, item.getName());

        if (item.getImage_url() != null) {
            MyApplication.getFrescoImageLoader().loadImage(item.getImage_url(), iv_phone_thumbnail);
        }
    }
}
