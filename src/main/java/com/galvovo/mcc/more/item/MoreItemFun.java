/*
 * Wraps one entry of the more screen. The constructor inflates a head or bottom row layout
 * according to the item's group. init then finds the child views, fills them from the item, and
 * lets subclasses attach listeners. showRedRound compares a server timestamp with the last one
 * stored in shared preferences, together with a stored touched flag, to decide whether the red dot
 * shows. MoreItemViewHolder takes the inflated view through getMoreItemView and adds it to a group
 * container.
 */
package com.galvovo.mcc.more.item;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.StringUtil;

/**
 * Subclasses override addListener to react to taps and use startActivity to launch screens through
 * the fragment.
 */
public class MoreItemFun {

    private final MoreFragment fragment;
    protected final MainActivity activity;
    protected final View root;
    protected final MoreContentBean.MoreItem item;
    protected final MoreContentBean mMoreContentBean;
    private final LinearLayout moreItemRootView;
    private KDLCImageView iv_tip_more_item;
    private TextView tv_title_more_item;
    private ImageView iv_redround_dot;
    private ImageView iv_enter_more_item;
    private TextView tv_tag_more_item;

    public MoreItemFun(MainActivity activity, MoreFragment fragment, LinearLayout moreItemRootView, MoreContentBean mMoreContentBean, MoreContentBean.MoreItem item) {
        this.activity = activity;
        this.fragment = fragment;
        this.moreItemRootView = moreItemRootView;
        // Group 1 gets the head layout and every other group gets the bottom layout. The root is
        // inflated with attachToRoot false because MoreItemViewHolder adds it to a group
        // container, not to moreItemRootView itself.
        if (item.getGroup() == 1) {
            root = LayoutInflater.from(activity).inflate(R.layout.layout_more_item_head, this.moreItemRootView, false);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.layout_more_item_bottom, this.moreItemRootView, false);
        }
        this.mMoreContentBean = mMoreContentBean;
        this.item = item;
    }

    /**
     * Order matters: the views must be found before data is bound, and listeners are added last.
     * Before init runs, the dot field is null, so showRedRound must not be called.
     */
    public void init() {
        initView();
        setData2View();
        addListener();
    }

    private void initView() {
        iv_tip_more_item = $(R.id.iv_tip_more_item);
        tv_title_more_item = $(R.id.tv_title_more_item);
        tv_tag_more_item = $(R.id.tv_tag_more_item);
        iv_enter_more_item = $(R.id.iv_enter_more_item);
        iv_redround_dot = $(R.id.iv_reddot_more_item);
        // The dot starts hidden, and only showRedRound makes it visible.
        iv_redround_dot.setVisibility(View.GONE);
    }

    private void setData2View() {
        // A non-blank logo URL takes precedence over the local drawable resource.
        if (!StringUtil.isBlank(item.getLogo())) {
            MyApplication.getFrescoImageLoader().loadImage(item.getLogo(), iv_tip_more_item);
        } else {
            iv_tip_more_item.setImageSrc(item.getRes());
        }
        tv_title_more_item.setText(item.getTitle());

        // With a blank subtitle, the tag view keeps whatever visibility the layout gives it.
        if (!StringUtil.isBlank(item.getSubtitle())) {
            tv_tag_more_item.setVisibility(View.VISIBLE);
            tv_tag_more_item.setText(item.getSubtitle());
        }
    }

    protected void addListener() {
    }

    /**
     * Unchecked generic cast, so a wrong view type fails with ClassCastException where the caller
     * assigns the result.
     */
    private <T> T $(@IdRes int id) {
        return (T) root.findViewById(id);
    }

    protected void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    public View getMoreItemView() {
        return root;
    }

    //展示小红点
    public void showRedRound(String newTime, int moreItemType) {
        String showRedRoundTimeKey;
        String isTouchedShowRedRoundKey;
        // Only the loan records, message center and discount items have preference keys. Any other
        // type returns without touching the dot.
        switch (moreItemType) {
            case MoreItemFactory.LOAN_RECORDS:
                showRedRoundTimeKey = "show_red_round_loan_time";
                isTouchedShowRedRoundKey = "is_touched_show_red_round_lend_record";
                break;
            case MoreItemFactory.MESSAGE_CENTER:
                showRedRoundTimeKey = "show_red_round_message_time";
                isTouchedShowRedRoundKey = "is_touched_show_red_round_message";
                break;
            case MoreItemFactory.MY_DISCOUNT:
                showRedRoundTimeKey = "show_red_round_benefit_time";
                isTouchedShowRedRoundKey = "is_touched_show_red_round_benefit";
                break;
            default:
                return;
        }
        // Hides the dot first, so any state not matched below leaves it hidden, for example
        // touched with an unchanged time.
        iv_redround_dot.setVisibility(View.GONE);
        String oldTime = SPApi.more().getShowRedRoundTime(showRedRoundTimeKey);
        boolean isTouchedShowRecordRedDot = SPApi.more().isTouchedShowRecordRedDot(isTouchedShowRedRoundKey);
        // Example: stored "100", new "120", not touched hits case 1, which shows the dot and
        // stores "120". A later call with "120" hits case 3 and keeps it shown. Once the touched
        // flag is true, the same "120" matches no case and the dot stays hidden.
        if (!StringUtil.isBlank(newTime) && !isTouchedShowRecordRedDot && !"0".equals(newTime) && !newTime.equals(oldTime)) {
            //1.未点过且时间有更新,显示小红点并保存时间
            iv_redround_dot.setVisibility(View.VISIBLE);
            // Storing the new time makes the next call with the same value count as unchanged.
            SPApi.more().setShowRedRoundTime(showRedRoundTimeKey, newTime);
        } else if (!StringUtil.isBlank(newTime) && isTouchedShowRecordRedDot && !"0".equals(newTime) && !newTime.equals(oldTime)) {
            //2.已点过但时间有更新,再次显示小红点并保存时间
            iv_redround_dot.setVisibility(View.VISIBLE);
            // A newer time overrides an earlier touch, but the touched flag is left as it is, so
            // the dot hides again on the following call with the same time.
            SPApi.more().setShowRedRoundTime(showRedRoundTimeKey, newTime);
        } else if (!StringUtil.isBlank(newTime) && !isTouchedShowRecordRedDot && !"0".equals(newTime) && newTime.equals(oldTime)) {
            //3.未点过且时间未变,继续显示
            iv_redround_dot.setVisibility(View.VISIBLE);
        } else if (StringUtil.isBlank(newTime) || "0".equals(newTime)) {
            //4.服务器没有时间，直接隐藏
            iv_redround_dot.setVisibility(View.GONE);
        }
    }

    /**
     * Null until init has run.
     */
    public ImageView getIv_redround_dot() {
        return iv_redround_dot;
    }
}
