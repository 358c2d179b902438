/*
 * Shows the user's cash red-package balance, lifetime earnings and a withdraw button loaded from
 * the coupon API, above two pager pages of record fragments (reward records and withdrawal
 * records) linked to a TabLayout. loadData stores the response in reponseBean, which showData and
 * the click handlers later read. An empty response or a failed request instead shows the
 * ll_no_data overlay, whose icon retries the load. Each record fragment gets pullRefreshListener,
 * through which its pull gestures reload this data and shrink or grow the header text.
 * onScrollback then animates the header text between fixed sizes.
 */
package com.galvovo.mcc.coupon.cash_red_envelope;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.coupon.cash_red_envelope.record.CashRedEnvelopeRecordFragment;
import com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.apply.WithdrawalsApplyDialog;
import com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.info.WithdrawalsInfoDialog;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.RedPackageResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.ViewUtil;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 现金红包
 */
public class CashRedEnvelopeActivity extends MyBaseActivity {

    private ToolBarTitleView toolBarTitleView;
    private TextView tv_can_popmoney;
    private TextView tv_moeny_unit;
    private TextView tv_history_money;
    private TextView tv_apply_tx;
    private TabLayout tablayout;
    private ViewPager vp_content;
    private LinearLayout ll_no_data;
    /**
     * Holds the last loaded response. It is null until a load returns a body, and an empty body
     * sets it back to null, which also silences the toolbar info button.
     */
    private RedPackageResponseBean reponseBean;

    /**
     * Type codes for connectException: ERROR_NET is used when a successful call has no body,
     * NO_NET when the request fails.
     */
    private int ERROR_NET = 1;
    private int NO_NET = 2;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.coupon_cash_red_envelope_activity);
        // The views must be found before the pager gets its adapter, and the tabs are linked only
        // after the pager has one.
        initView();
        initViewPagers();
        initTabLayout();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        tv_can_popmoney = (TextView) findViewById(R.id.tv_can_popmoney);
        tv_history_money = (TextView) findViewById(R.id.tv_history_money);
        tv_apply_tx = (TextView) findViewById(R.id.tv_apply_tx);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_moeny_unit = (TextView) findViewById(R.id.tv_moeny_unit);
    }


    private void initViewPagers() {

        vp_content.setAdapter(autoAdapter);
        // Selecting a page selects the matching tab, and the tab listener below moves the pager on
        // tab taps, so the two stay in step either way.
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tablayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        TabLayout.Tab tab1 = tablayout.newTab().setText("奖励记录");
        tablayout.addTab(tab1);
        TabLayout.Tab tab2 = tablayout.newTab().setText("提现记录");
        tablayout.addTab(tab2);
        // Posted so the indicator change runs after the tab layout has built its tab views.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tablayout, 30, 30);
            }
        });
        tablayout.setupWithViewPager(vp_content);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_content.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 反射调节tablayout的指示线的距离
     *
     * @param tabs     tablayout
     * @param leftDip  左边距
     * @param rightDip 右边距
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip field by reflection; this strip is a LinearLayout
        // holding one view per tab. Each tab view gets zero padding, an equal weight-1 share of
        // the width and dip margins on both sides. If the field is missing or inaccessible, the
        // stack trace is printed and nothing changes.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabs);
            // The dip values are converted with the system display metrics; for example, 30 dip at
            // density 2.0 gives 60 px per side.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 splits the strip evenly among the tabs before the
                // margins are subtracted.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Opens the withdrawal-info dialog only when the last response has a non-empty tip_desc
        // list; otherwise the tap does nothing.
        toolBarTitleView.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (reponseBean != null && reponseBean.getTip_desc() != null && !reponseBean.getTip_desc().isEmpty()) {
                    WithdrawalsInfoDialog infoDialog = new WithdrawalsInfoDialog(activity);
                    infoDialog.setSelectList(reponseBean.getTip_desc())
                            .builder()
                            .show();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The loading indicator is hidden in both callbacks.
        MyApplication.loadingDefault(this);
        HttpApi.coupon().getRedPackInfo(this, new BaseRequestBean(), new HttpCallback<RedPackageResponseBean>() {
            @Override
            public void onSuccess(int code, String msg, RedPackageResponseBean response) {
                ViewUtil.hideLoading();
                reponseBean = response;
                // A successful call with no body is shown as a network error, not as empty data,
                // and the withdraw button does nothing until a later load allows it.
                if (reponseBean == null) {
                    tv_apply_tx.setOnClickListener(null);
                    connectException(ERROR_NET);
                } else {
                    showData(reponseBean);
                }

            }

            @Override
            public void onFailed(HttpError error) {
                // On failure, reponseBean and the withdraw button keep whatever the previous load
                // set.
                connectException(NO_NET);
                ViewUtil.hideLoading();
            }
        });
    }

    /**
     * Builds a fixed sample response with withdrawal allowed and both description lists filled.
     */
    private RedPackageResponseBean getTestData() {
        RedPackageResponseBean bean = new RedPackageResponseBean();
        bean.setAmount_can_pop("32.11");
        bean.setAmount_history("11.22");
        bean.setPop_status(true);
        bean.setTip_desc(Arrays.asList("提现方式：关注微信公众号example-01并且绑定，回复“提现”即可，一年内有效",
                "累计满1元可提现，每天只能提现一次，24 小时内到账",
                "处于逾期状态的用户需要先还款才可提现",
                "如遇法定假日，提现进度延迟"));


        bean.setPop_desc(Arrays.asList("关注微信公众号\"example-01\"，关注并绑定手机号",
                "累计满1元可提现，每天只能提现一次，24小时内到账1",
                "处于逾期状态的用户需要先还款才可提现1",
                "如遇法定假日，提现进度延迟1"));
        return bean;
    }

    /**
     * Null amounts are shown as "0.00". For example, an amount_history of "11.22" shows as
     * 累计赚取奖励:11.22元. pop_status decides both the button colour and whether a click opens the apply
     * dialog.
     */
    private void showData(@NonNull RedPackageResponseBean bean) {
        String can_pm = bean.getAmount_can_pop() == null ? "0.00" : bean.getAmount_can_pop();
        tv_can_popmoney.setText(can_pm);
        String histroy_m = bean.getAmount_history() == null ? "0.00" : bean.getAmount_history();
        tv_history_money.setText("累计赚取奖励:" + histroy_m + "元");
        if (bean.isPop_status()) {
            tv_apply_tx.setBackgroundColor(getResources().getColor(R.color.theme_color));
            tv_apply_tx.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    WithdrawalsApplyDialog applyDialog = new WithdrawalsApplyDialog(CashRedEnvelopeActivity.this);
                    // pop_desc is read from reponseBean at click time, so the dialog shows the
                    // most recently loaded list.
                    applyDialog = applyDialog.setSelectList(reponseBean.getPop_desc()).builder();
                    applyDialog.setCanceledOnTouchOutside(true);
                    applyDialog.show();
                }
            });
        } else {
            tv_apply_tx.setBackgroundColor(getResources().getColor(R.color.global_grey_bth_color));
            tv_apply_tx.setOnClickListener(null);
        }
    }

    /**
     * Shows the error overlay with its confirm button hidden. Both types use the same icon with
     * different text, and any other type leaves the icon and text as they were. Tapping the icon
     * hides the overlay and calls loadData again; each call replaces that click listener.
     */
    private void connectException(int type) {
        ll_no_data.setVisibility(View.VISIBLE);
        ll_no_data.setBackgroundColor(getResources().getColor(R.color.default_background));
        ImageView iv_emotion = (ImageView) ll_no_data.findViewById(R.id.iv_emotion);
        TextView tv_message = (TextView) ll_no_data.findViewById(R.id.tv_message);
        TextView btn_confirm = (TextView) ll_no_data.findViewById(R.id.btn_confirm);
        btn_confirm.setVisibility(View.GONE);
        if (type == ERROR_NET) {
            iv_emotion.setImageResource(R.drawable.icon_noconnect);
            tv_message.setText("网络出错!稍后重试");
        } else if (type == NO_NET) {
            iv_emotion.setImageResource(R.drawable.icon_noconnect);
            tv_message.setText("无网络信号");
        }
        iv_emotion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_no_data.setVisibility(View.GONE);
                loadData();
            }
        });


    }

    /**
     * The two pages are fixed in order: reward records at 0 and withdrawal records at 1. The pager
     * asks for an item only when it holds no fragment for that position yet. Each new fragment
     * gets the shared pullRefreshListener and its page's constant.
     */
    private FragmentPagerAdapter autoAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        private final CashRedEnvelopeConstant REWARD_RECORD = CashRedEnvelopeConstant.createRewardRecord();
        private final CashRedEnvelopeConstant WITHDRAWALS_RECORD = CashRedEnvelopeConstant.createWithdrawalsRecord();
        private final CashRedEnvelopeConstant CONSTANTS[] = {REWARD_RECORD, WITHDRAWALS_RECORD};

        @Override
        public Fragment getItem(int position) {
            CashRedEnvelopeRecordFragment redEnvelopeRecordFragment = new CashRedEnvelopeRecordFragment();
            redEnvelopeRecordFragment.init(pullRefreshListener, CONSTANTS[position]);
            return redEnvelopeRecordFragment;
        }

        @Override
        public int getCount() {
            return CONSTANTS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONSTANTS[position].getTitle();
        }
    };

    /**
     * Each text size is recalculated from its current size, so repeated onScroll calls move it
     * step by step toward its bounds. The return value of true is the only value onScroll gives.
     */
    private onPullRefreshListener pullRefreshListener = new onPullRefreshListener() {
        @Override
        public void onRefreshData() {
            loadData();
        }

        @Override
        public boolean onScroll(int disy, float percent) {
            // getTextSize returns pixels, so the value is converted to dip before spSize;
            // setTextSize(int) then treats the result as sp.
            int currntTs = ConvertUtil.px2dip(context, tv_can_popmoney.getTextSize());
            int scrollSize = spSize(currntTs, 30, 50, percent);
            tv_can_popmoney.setTextSize(scrollSize);
            int currntTs2 = ConvertUtil.px2dip(context, tv_history_money.getTextSize());
            int scrollSize2 = spSize(currntTs2, 0, 16, percent);
            tv_history_money.setTextSize(scrollSize2);

            int currntTs3 = ConvertUtil.px2dip(context, tv_moeny_unit.getTextSize());
            int scrollSize3 = spSize(currntTs3, 14, 28, percent);
            tv_moeny_unit.setTextSize(scrollSize3);
            return true;
        }

        @Override
        public void onScrollback() {
            // Each text animates from its minimum to its maximum, not from its current size: for
            // the balance, 30 to 50 over 500 ms with an accelerating curve. ObjectAnimator drives
            // setTextSize(float), which also uses sp.
            scrollbackAnim(tv_can_popmoney, 30, 50);
            scrollbackAnim(tv_history_money, 0, 16);
            scrollbackAnim(tv_moeny_unit, 14, 28);
        }
    };

    /**
     * Calls the record fragments make into this activity: onRefreshData reloads the header,
     * onScroll resizes the header text by a signed percent, and onScrollback restores it with an
     * animation.
     */
    public interface onPullRefreshListener {
        void onRefreshData();

        boolean onScroll(int dis, float percent);

        void onScrollback();
    }

    private void scrollbackAnim(TextView view, float start, float end) {
        view.clearAnimation();
        ObjectAnimator toZoom = ObjectAnimator.ofFloat(view, "textSize", start, end);
        toZoom.setDuration(500);
        toZoom.setInterpolator(new AccelerateInterpolator());
        toZoom.start();
    }

    /**
     * A positive percent moves the size toward the minimum by that fraction of the gap; zero or
     * negative moves it toward the maximum by the absolute fraction. The result is truncated to
     * int and clamped to the range. For example, current 40, min 30 and percent 0.5 give 40 - 10 *
     * 0.5 = 35. Percent -0.5 with max 50 gives 40 + 0.5 * 10 = 45. Percent 1.5 gives 25, which is
     * clamped to 30.
     */
    private int spSize(int currTextSize, int minTextSize, int maxTextSize, float percent) {
        int spSize = 0;
        if (percent > 0) {
            spSize = (int) (currTextSize - (currTextSize - minTextSize) * percent);
        } else {
            spSize = (int) (currTextSize + Math.abs(percent) * (maxTextSize - currTextSize));
        }
        if (spSize > maxTextSize) {
            spSize = maxTextSize;
        } else if (spSize < minTextSize) {
            spSize = minTextSize;
        }
        return spSize;
    }
}
