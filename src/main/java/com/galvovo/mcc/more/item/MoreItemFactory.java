/*
 * Builds the default entries of the more screen and maps each entry's tag to the handler class
 * that renders and wires it. getDefaults creates items from a tag, group, title and drawable, and
 * adds the discount entry only when the coupon-show config equals 1. MoreItemViewHolder calls
 * getMoreItemFun once per item, which picks a MoreItemFun subclass by tag and falls back to
 * DefaultMoreItemFun for any tag without a case.
 */
package com.galvovo.mcc.more.item;

import android.support.annotation.DrawableRes;
import android.widget.LinearLayout;

import com.galvovo.mcc.R;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.more.item.sub.BankCardMoreItemFun;
import com.galvovo.mcc.more.item.sub.DefaultMoreItemFun;
import com.galvovo.mcc.more.item.sub.HelpCenterMoreItemFun;
import com.galvovo.mcc.more.item.sub.LoanRecordsMoreItemFun;
import com.galvovo.mcc.more.item.sub.MessageCenterMoreItemFun;
import com.galvovo.mcc.more.item.sub.MyDiscountMoreItemFun;
import com.galvovo.mcc.more.item.sub.MyInvitationMoreItemFun;
import com.galvovo.mcc.more.item.sub.PerfectInfoMoreItemFun;
import com.galvovo.mcc.more.item.sub.SettingsMoreItemFun;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.share_preference.SPApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MoreItemFactory {

    /**
     * Tags run consecutively from 1 (LOAN_RECORDS) to 8 (SETTINGS). They are the switch keys in
     * getMoreItemFun and MoreItemFun.showRedRound and the map keys in MoreItemViewHolder, so
     * renumbering must keep them distinct.
     */
    public static final int LOAN_RECORDS = 1;
    public static final int PERFECT_INFO = LOAN_RECORDS + 1;
    public static final int BANK_CARD = PERFECT_INFO + 1;
    public static final int HELP_CENTER = BANK_CARD + 1;
    public static final int MY_DISCOUNT = HELP_CENTER + 1;
    public static final int MESSAGE_CENTER = MY_DISCOUNT + 1;
    public static final int MY_INVITATION = MESSAGE_CENTER + 1;
    public static final int SETTINGS = MY_INVITATION + 1;
    /**
     * Lies outside the 1 to 8 run and has no case in getMoreItemFun, so an item tagged 10 gets
     * DefaultMoreItemFun.
     */
    public static final int NOTICE_CENTER = 10;

    /**
     * Group 1 items form the top horizontal strip and group 2 items form the vertical list below
     * it, as MoreItemViewHolder lays them out. MY_INVITATION is never added here. The list holds
     * six or seven items depending on the coupon flag, so 8 is only the initial capacity.
     */
    public static List<MoreContentBean.MoreItem> getDefaults() {
        List<MoreContentBean.MoreItem> moreItems = new ArrayList<>(8);
        moreItems.add(getDefault(MoreItemFactory.LOAN_RECORDS, 1, "借款记录", R.drawable.more_lend_record));
        moreItems.add(getDefault(MoreItemFactory.PERFECT_INFO, 1, "认证提额", R.drawable.more_permessage));
        moreItems
                .add(getDefault(MoreItemFactory.BANK_CARD, 1, "收款银行卡", R.drawable.more_my_bank));
        moreItems.add(getDefault(MoreItemFactory.HELP_CENTER, 1, "帮助中心", R.drawable.more_help_center));
        // Any value other than 1 leaves the discount entry out, so no MyDiscountMoreItemFun is
        // built and coupon red-dot updates find no handler.
        if (SPApi.config().getCouponShowType() == 1) { // 优惠券是否显示
            moreItems.add(
                    getDefault(MoreItemFactory.MY_DISCOUNT, 2, "我的优惠", R.drawable.icon_redpackage));
        }
        moreItems.add(getDefault(MoreItemFactory.MESSAGE_CENTER, 2, "新闻公告", R.drawable.more_message_center));
        moreItems.add(getDefault(MoreItemFactory.SETTINGS, 2, "设置", R.drawable.more_settings));
        return moreItems;
    }

    /**
     * Sets only tag, group, title and drawable. MoreItemFun shows this drawable whenever the
     * item's logo URL is blank.
     */
    private static MoreContentBean.MoreItem getDefault(int tag, int group, String title, @DrawableRes int logoId) {
        MoreContentBean.MoreItem item = new MoreContentBean.MoreItem();
        item.setTag(tag);
        item.setGroup(group);
        item.setTitle(title);
        item.setRes(logoId);
        return item;
    }

    /**
     * Every handler takes the same five arguments. The caller must still call init on the result
     * before using its view or red dot.
     */
    public static MoreItemFun getMoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView, MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        MoreItemFun fun;
        switch (item.getTag()) {
            case MoreItemFactory.LOAN_RECORDS:
                fun = new LoanRecordsMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.PERFECT_INFO:
                fun = new PerfectInfoMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.BANK_CARD:
                fun = new BankCardMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.HELP_CENTER:
                fun = new HelpCenterMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.MY_DISCOUNT:
                fun = new MyDiscountMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.MESSAGE_CENTER:
                fun = new MessageCenterMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.MY_INVITATION:
                fun = new MyInvitationMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            case MoreItemFactory.SETTINGS:
                fun = new SettingsMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
                break;
            // Tags with no case, including NOTICE_CENTER, get the base behaviour instead of
            // failing.
            default:
                fun = new DefaultMoreItemFun(activity, fragment, moreItemRootView, mMoreContentBean, item);
        }
        return fun;
    }

    /**
     * Has source retention and no members, so it is dropped at compile time and does not check int
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MoreItemType {
    }
}
