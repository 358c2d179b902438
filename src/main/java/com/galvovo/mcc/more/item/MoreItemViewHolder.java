/*
 * Builds the more screen's rows inside a root LinearLayout and later routes red-dot updates to
 * them. addView clears the root and sorts the items by group. It opens a new styled container each
 * time the group number rises, horizontal for group 1 and vertical otherwise. It then creates,
 * initialises and attaches one MoreItemFun per item and records it by tag. noData does the same
 * with the factory defaults and no content bean. displayRedRound looks handlers up by tag in that
 * record.
 */
package com.galvovo.mcc.more.item;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovo.mcc.R;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.repository.http.entity.app.RedRoundBean;
import com.galvovo.mcc.repository.http.entity.app.RedRoundBenefitBean;
import com.galvovo.mcc.repository.http.entity.app.RedRoundLoanBean;
import com.galvovo.mcc.repository.http.entity.app.RedRoundMessageBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.utils.ConvertUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreItemViewHolder {
    private MainActivity activity;
    private MoreFragment fragment;
    private LinearLayout moreItemRootView;
    private MoreContentBean mMoreContentBean;

    /**
     * Keyed by item tag. If a list has a duplicate tag, only the last handler is kept here,
     * although both views are added.
     */
    private Map<Integer, MoreItemFun> moreItemFuns = new HashMap<>(8);

    public MoreItemViewHolder(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView) {
        this.activity = activity;
        this.fragment = fragment;
        this.moreItemRootView = moreItemRootView;
    }

    public void noData() {
        addView(null, MoreItemFactory.getDefaults());
    }

    public void addView(MoreContentBean mMoreContentBean, List<MoreContentBean.MoreItem> item_list) {
        this.mMoreContentBean = mMoreContentBean;
        moreItemRootView.removeAllViews();

        LinearLayout layout_head = null;
        LinearLayout layout_bottom = null;
        int group = -1;
        // Sorts the caller's list in place and by group only. Collections.sort is stable, so items
        // keep their given order within a group.
        Collections.sort(item_list, new Comparator<MoreContentBean.MoreItem>() {
            @Override
            public int compare(MoreContentBean.MoreItem o1, MoreContentBean.MoreItem o2) {
                // Ascending group order: groups 2, 1, 2 come out as 1, 2, 2.
                return o1.getGroup() > o2.getGroup() ? 1 : (o1.getGroup() == o2.getGroup() ? 0 : -1);
            }
        });
        for (MoreContentBean.MoreItem item : item_list) {
            // 头部是一个orientation=0的线性布局
            if (isNewGroup(group, item)) {
                group = item.getGroup();
                if (group == 1) {
                    layout_head = addLayout(LinearLayout.HORIZONTAL);
                } else {
                    layout_bottom = addLayout(LinearLayout.VERTICAL);
                }
            }

            MoreItemFun moreItemFun = MoreItemFactory.getMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
            moreItemFun.init();

            moreItemFuns.put(item.getTag(), moreItemFun);
            // Every group other than 1 goes into the most recently created vertical container.
            if (group == 1) {
                layout_head.addView(moreItemFun.getMoreItemView());
            } else {
                layout_bottom.addView(moreItemFun.getMoreItemView());
            }
        }
    }

    @NonNull
    private LinearLayout addLayout(int orientation) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets 16dp side margins, 8dp below each container and no top margin.
        params.setMargins(ConvertUtil.dip2px(fragment.getContext(), 16), 0, ConvertUtil.dip2px(fragment.getContext(), 16), ConvertUtil.dip2px(fragment.getContext(), 8));
        layout.setLayoutParams(params);
        layout.setOrientation(orientation);
        layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.more_item_bg_shape));
        moreItemRootView.addView(layout);
        return layout;
    }

    private boolean isNewGroup(int group, MoreContentBean.MoreItem item) {
        // Group starts at -1, so the first item with any non-negative group opens a container.
        return item.getGroup() > group;
    }

    //接收到小红点数据时执行
    public void displayRedRound(RedRoundBean mRedRoundBean) {
        RedRoundLoanBean redRoundLoanBean = mRedRoundBean.getLoan();
        String newTime;
        if (redRoundLoanBean != null) {
            newTime = redRoundLoanBean.getTime();
            showRedRound(MoreItemFactory.LOAN_RECORDS, newTime);
        }

        RedRoundMessageBean redRoundMessageBean = mRedRoundBean.getMessage();
        if (redRoundMessageBean != null) {
            newTime = redRoundMessageBean.getTime();
            showRedRound(MoreItemFactory.MESSAGE_CENTER, newTime);
        }

        RedRoundBenefitBean redRoundBenefitBean = mRedRoundBean.getCoupon();
        if (redRoundBenefitBean != null) {
            newTime = redRoundBenefitBean.getTime();
            showRedRound(MoreItemFactory.MY_DISCOUNT, newTime);
        }
    }

    /**
     * When no handler exists for the tag, such as the discount item hidden by config, the update
     * is dropped.
     */
    private void showRedRound(int moreItemType, String newTime) {
        MoreItemFun moreItemFun = moreItemFuns.get(moreItemType);
        if (moreItemFun != null) {
            moreItemFun.showRedRound(newTime, moreItemType);
        }
    }
}
