/*
 * Adds a tip view next to the accumulation fund row of a RelativeLayout when that row's status is
 * not 1; tapping the tip removes it from root.
 */
package com.galvovo.mcc.certification_center.accumulationfund;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.utils.ConvertUtil;

/**
 * 认证列表里公积金一行的提额提示气泡，点一下关闭
 */
public class GJJTipViewHolder {

    private final Activity activity;

    public GJJTipViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * anchor为列表中公积金那一行（tag为其LiftQuotaDetailBean）；没有该行或已认证时不显示。气泡加在root最后，
     * 叠在该行右上方
     */
    public void add2ContentLayoutIfNeed(final RelativeLayout root, View anchor) {
        // The anchor must be a direct child of root because ALIGN_TOP only relates siblings in the
        // same RelativeLayout; its tag must be a LiftQuotaDetailBean.
        if (anchor == null || anchor.getParent() != root || ((LiftQuotaDetailBean) anchor.getTag()).getStatus() == 1) {
            return;
        }
        final View tip = LayoutInflater.from(activity).inflate(R.layout.cc_gjj_tip, root, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the tip's top edge with the anchor, which needs the anchor's id, and places its
        // right edge 40 dp in from root's right; dip2px keeps that gap the same on every screen
        // density.
        lp.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = ConvertUtil.dip2px(activity, 40);
        // Added last, so it draws above earlier children, including the anchor.
        root.addView(tip, lp);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(tip);
            }
        });
    }
}
