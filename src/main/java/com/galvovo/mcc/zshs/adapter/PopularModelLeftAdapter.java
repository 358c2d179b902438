/*
 * Renders the brand column of the popular-model screen: each row shows a brand name, a selection
 * line and a logo whose image depends on whether the brand is checked. The checked flag on each
 * PhoneNameBean is the only selection state, and the adapter reflects it on each bind.
 */
package com.galvovo.mcc.zshs.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.entity.PhoneNameBean;

import java.util.List;

/**
 * 热门机型左侧品牌列表适配器
 */
public class PopularModelLeftAdapter extends BaseQuickAdapter<PhoneNameBean, BaseViewHolder> {


    public PopularModelLeftAdapter(int layoutResId, @Nullable List<PhoneNameBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneNameBean item) {
        KDLCImageView iv_brand_logo= helper.getView(R.id.iv_brand_logo);
        TextView tv_brand_name=(TextView) helper.getView(R.id.tv_brand_name);
        ImageView iv_line_selected=(ImageView) helper.getView(R.id.iv_line_selected);
        // The first row never shows a logo: at position 0 the logo is GONE, yet when that row is
        // checked an image is still loaded into the hidden view.
        int pos = helper.getAdapterPosition();
        if(pos==0){
            iv_brand_logo.setVisibility(View.GONE);
        }else {
            iv_brand_logo.setVisibility(View.VISIBLE);
        }

        tv_brand_name.setText(item.getItem_name());


        if (item.isChecked()){
            tv_brand_name.setSelected(true);
            iv_line_selected.setVisibility(View.VISIBLE);
            // Only the first image entry is used. With a null or empty
            // list nothing is loaded, and the view keeps whatever it showed before.
            if (item.getItem_image() != null && !item.getItem_image().isEmpty()) {
            MyApplication.getFrescoImageLoader().loadImage(item.getItem_image().get(0).getImage2(), iv_brand_logo);
            }
        }else {
            tv_brand_name.setSelected(false);
            // INVISIBLE, unlike GONE, keeps the line's space, so rows keep their size as the
            // selection moves; unchecked rows load the first entry's image1 instead of image2.
            iv_line_selected.setVisibility(View.INVISIBLE);
            if (item.getItem_image() != null && !item.getItem_image().isEmpty()) {
            MyApplication.getFrescoImageLoader().loadImage(item.getItem_image().get(0).getImage1(), iv_brand_logo);
            }
        }


    }
}
