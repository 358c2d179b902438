/*
 * Fills each certification-center row with an icon, loaded through the shared Fresco loader, and a
 * title and a status line taken from the bean.
 */
package com.galvovo.mcc.zshs.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;

import java.util.List;

/**
 * Describe:认证中心列表适配器
 */

public class ZshsCertificationCenterAdapter extends BaseQuickAdapter<LiftQuotaDetailBean, BaseViewHolder> {

    public ZshsCertificationCenterAdapter(@LayoutRes int layoutResId, @Nullable List<LiftQuotaDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiftQuotaDetailBean item) {
        KDLCImageView imageView = helper.getView(R.id.iv_icon);
        MyApplication.getFrescoImageLoader().loadImage(item.getLogo(), imageView);
        // Title and operator text are parsed with Html.fromHtml, so simple markup in these
        // strings, such as bold or font colour tags, shows as styled text instead of literal tags.
        helper.setText(R.id.tv_certification_title, Html.fromHtml(item.getTitle()));
        helper.setText(R.id.tv_certification_state, Html.fromHtml(item.getOperator()));
    }
}
