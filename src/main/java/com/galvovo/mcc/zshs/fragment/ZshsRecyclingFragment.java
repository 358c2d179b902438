/*
 * Shows a phone-recycling home tab with a banner, a notice wheel that advances by itself, and
 * either the user's phone quote or the progress of their latest order. A pull-to-refresh starts
 * two separate requests. loadIndexData fills responseBean, which drives the banner, the wheel and
 * the main button's mode; loadData fills mZshsHomeData, which refreshPage renders. onResume starts
 * a refresh that reposts itself every five minutes and a wheel advance every five seconds, and
 * onPause removes both, so they run only while the fragment is resumed. The main button reads both
 * responses, and a FragmentRefreshEvent from EventBus also starts a refresh.
 */
package com.galvovo.mcc.zshs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ListWheelAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHasChildScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.MobileInfoRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.banner.GlideImageLoader;
import com.galvovo.mcc.zshs.activity.ZshsPopularModelsActivity;
import com.galvovo.mcc.zshs.entity.ZshsHomeResponseBean;
import com.galvovo.mcc.zshs.entity.ZshsOrderBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.socks.library.KLog;
import com.xybt.common.ui.banner.BannerLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZshsRecyclingFragment extends MyBaseFragment {
    /**
     * Shared instance handed out by getInstance; onDestroyView sets it back to null, so the next
     * getInstance call after the view is destroyed builds a new fragment.
     */
    public static ZshsRecyclingFragment fragment;
    private View mView;
    private MainActivity mMainActivity;
    private WheelVerticalView mWheelView;
    private BannerLayout mBannerLayout;
    private PullToRefreshHasChildScrollView mScrollView;
    private RelativeLayout mRl_zshs_home_message;
    /**
     * Automatic refresh interval while resumed: 5 * 60 * 1000 = 300000 ms, five minutes, used by
     * refreshRunnable to repost itself.
     */
    private static final long REFREAH_DELAYED = 5 * 60 * 1000;
    /**
     * Automatic wheel advance interval: 5 * 1000 = 5000 ms, used both for the first tick after
     * onResume and for every repost.
     */
    private static final long WHEEL_SCROLL_REFRESH_DELAYED = 5 * 1000;
    /**
     * Last result of loadIndexData. It is null until the first success, and a success with null
     * data sets it back to null; while it is null, the main button does nothing for a logged-in
     * user.
     */
    private NewHomeIndexResponseBean responseBean;
    private LinearLayout mLl_order_details;
    private LinearLayout mLl_phone_details;
    /**
     * Last result of loadData; refreshPage chooses the phone quote panel or the order progress
     * panel from it, and the main button reads its first order.
     */
    private ZshsHomeResponseBean mZshsHomeData;
    /**
     * The three-step progress bar is made of three icons, two connecting lines and three labels,
     * and refreshPage sets all of them from the first order's schedule status.
     */
    private ImageView mIv_zshs_home_progress1;
    private ImageView mIv_zshs_home_progress2;
    private ImageView mIv_zshs_home_progress3;
    private View mView_zshs_home_progress_line1;
    private View mView_zshs_home_progress_line2;
    private TextView mTv_zshs_home_progress1;
    private TextView mTv_zshs_home_progress2;
    private TextView mTv_zshs_home_progress3;
    private TextView mTvValuationBtn;
    private TextView tv_order_describe;
    private TextView tv_order_date;
    private TextView tv_max_price;
    private TextView tv_my_phone_model;

    /**
     * Returns the same fragment on every call until onDestroyView clears the static field; only
     * then is a new instance created.
     */
    public static ZshsRecyclingFragment getInstance() {
        if (fragment == null) {
            fragment = new ZshsRecyclingFragment();
        }
        return fragment;
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread; setRefreshing
     * shows the pull indicator and fires the OnRefreshListener, which reloads both requests.
     */
    public void onEventMainThread(FragmentRefreshEvent event) {
        mScrollView.setRefreshing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attach flag is false because the framework adds the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.fragment_zshs_recycling, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view and mScrollView exist.
        EventBus.getDefault().register(this);
        // The cast assumes MainActivity hosts this fragment; any other host throws
        // ClassCastException here.
        mMainActivity = (MainActivity) getActivity();
        // initView must run before initListener, because every listener is attached to a view that
        // initView looks up.
        initView();
        initListener();
        return mView;
    }

    private void initView() {
        mScrollView = (PullToRefreshHasChildScrollView) mView.findViewById(R.id.ptr_recycling_sv);
        mRl_zshs_home_message = (RelativeLayout) mView.findViewById(R.id.rl_zshs_home_message);
        mBannerLayout = (BannerLayout) mView.findViewById(R.id.banner);
        mWheelView = (WheelVerticalView) mView.findViewById(R.id.wheel_view);
        mTvValuationBtn = (TextView) mView.findViewById(R.id.tv_valuation_btn);
        mLl_order_details = (LinearLayout) mView.findViewById(R.id.ll_order_details);
        mLl_phone_details = (LinearLayout) mView.findViewById(R.id.ll_phone_details);
        mIv_zshs_home_progress1 = (ImageView) mView.findViewById(R.id.iv_zshs_home_progress1);
        mIv_zshs_home_progress2 = (ImageView) mView.findViewById(R.id.iv_zshs_home_progress2);
        mIv_zshs_home_progress3 = (ImageView) mView.findViewById(R.id.iv_zshs_home_progress3);
        mView_zshs_home_progress_line1 = mView.findViewById(R.id.view_zshs_home_progress_line1);
        mView_zshs_home_progress_line2 = mView.findViewById(R.id.view_zshs_home_progress_line2);
        mTv_zshs_home_progress1 = (TextView) mView.findViewById(R.id.tv_zshs_home_progress1);
        mTv_zshs_home_progress2 = (TextView) mView.findViewById(R.id.tv_zshs_home_progress2);
        mTv_zshs_home_progress3 = (TextView) mView.findViewById(R.id.tv_zshs_home_progress3);
        tv_order_describe = (TextView) mView.findViewById(R.id.tv_order_describe);
        tv_order_date = (TextView) mView.findViewById(R.id.tv_order_date);
        tv_max_price = (TextView) mView.findViewById(R.id.tv_max_price);
        tv_my_phone_model = (TextView) mView.findViewById(R.id.tv_my_phone_model);
        // Shows the single placeholder item until loadIndexData supplies real banner items.
        updateBanner(getDefultBannerItem());
    }

    private void initListener() {
        // Both requests start 500 ms after the pull, and each request's callback calls
        // onRefreshComplete, so whichever finishes first hides the indicator.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadIndexData();
                        loadData();
                    }
                }, 500);
            }
        });
        // Because the wheel is cyclic, wheelScrollRunnable's +1 past the last item wraps back to
        // the first.
        mWheelView.setCyclic(true);
        // Returning true consumes every touch, so the user cannot drag the wheel and it moves only
        // through wheelScrollRunnable.
        mWheelView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //极速申请
        mTvValuationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is always sent to login, whatever data has been loaded.
                if (!UserCenter.instance().getLoginStatus()) {
                    //未登录
                    UserCenter.instance().toLogin(getActivity());
                } else {
                    // If loadIndexData has not succeeded yet, the tap is ignored without any
                    // message.
                    if (responseBean != null) {
                        BuriedPointCount.loan.buriedPoint("借款首页-极速申请按钮");
                        // amount_button selects the action: 0 goes to login, 1 and 2 route by
                        // order state, 3 does nothing, and any other value is only logged.
                        switch (responseBean.getAmount_button()) {
                            case 0://未登录
                                UserCenter.instance().toLogin(getActivity());
                                break;
                            case 1:
                            case 2:
                                // If loadData has not delivered data, nothing opens; with data but
                                // no order, the popular models screen opens instead.
                                if (mZshsHomeData != null) {
                                    //判断订单是否为空
                                    if (mZshsHomeData.getOrder() != null && mZshsHomeData.getOrder().size() > 0) {
                                        //跳转到对应的订单页面 根据订单状态来跳转
                                        switch (mZshsHomeData.getOrder().get(0).getSchedule_status()) {
                                            // As in refreshPage, only the first order counts.
                                            // Statuses -1, 1, 2, 4 and 5 open its url in the web
                                            // view with an empty title, and any status not listed
                                            // opens nothing.
                                            case -1:
                                            case 1:
                                            case 2:
                                            case 4:
                                            case 5:
                                                Intent intent = new Intent(mMainActivity, LoanWebViewActivity.class);
                                                intent.putExtra("title", "");
                                                intent.putExtra("url", mZshsHomeData.getOrder().get(0).getUrl());
                                                startActivity(intent);
                                                break;
                                            // Status 3 opens the order's repo_url instead and
                                            // passes no title extra.
                                            case 3:
                                                Intent intent2 = new Intent(mMainActivity, LoanWebViewActivity.class);
                                                intent2.putExtra("url", mZshsHomeData.getOrder().get(0).getRepo_url());
                                                mMainActivity.startActivity(intent2);
                                                break;
                                        }
                                    } else {
                                        //跳转到热门机型
                                        mMainActivity.startActivity(new Intent(mMainActivity, ZshsPopularModelsActivity.class));
                                    }
                                }
                            // Mode 3 leaves the button with no action; execution arriving here
                            // from cases 1 and 2 also stops at this break.
                            case 3:
                                break;
                            default:
                                // Unknown modes are only logged under the devtag tag; the user
                                // sees no feedback.
                                KLog.d("devtag", "error amount button state:" + responseBean.getAmount_button());
                                break;
                        }
                    }
                }
            }
        });
        // NoDoubleClickListener filters rapid repeated taps; the message centre opens only when
        // the configured url is not blank, otherwise the tap does nothing.
        mRl_zshs_home_message.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!StringUtil.isBlank(SPApi.config().getUrlMessageCenter())) {
                    Intent intent = new Intent(mMainActivity, LoanWebViewActivity.class);
                    intent.putExtra("url", SPApi.config().getUrlMessageCenter());
                    mMainActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the refresh on the next loop pass, so every resume reloads at once and then
        // again every five minutes while resumed.
        mScrollView.post(refreshRunnable);
        // The wheel first moves five seconds after resume, not immediately.
        mWheelView.postDelayed(wheelScrollRunnable, WHEEL_SCROLL_REFRESH_DELAYED);
    }

    /**
     * 获取默认banner
     */
    public ArrayList<NewHomeIndexResponseBean.ItemBean> getDefultBannerItem() {
        // Builds a one-item list: its jump is a WebViewJSBean with type "-1" serialized to JSON,
        // and its image url is empty.
        ArrayList<NewHomeIndexResponseBean.ItemBean> list = new ArrayList<>();
        NewHomeIndexResponseBean.ItemBean itemBean = new NewHomeIndexResponseBean.ItemBean();
        WebViewJSBean data = new WebViewJSBean();
        data.setType("-1");
        itemBean.setJump(ConvertUtil.toJsonString(data));
        itemBean.setImage_url("");
        list.add(itemBean);
        return list;
    }

    /**
     * 更新广告
     */
    private void updateBanner(final List<NewHomeIndexResponseBean.ItemBean> items) {
        // A null or empty list leaves the banner exactly as it was, including its click listener.
        if (items != null && items.size() > 0) {
            mBannerLayout.setImageLoader(new GlideImageLoader());
            mBannerLayout.setDefult_resourceId(R.drawable.banner_default);
            // Urls are added in item order, so a banner position maps straight back to an index in
            // items.
            List<String> urls = new ArrayList<>(items.size());
            for (NewHomeIndexResponseBean.ItemBean item : items) {
                urls.add(item.getImage_url());
            }
            mBannerLayout.setViewUrls(urls);
            // The listener captures this call's items, so clicks always index into the list from
            // the latest updateBanner call.
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    String jumpData = items.get(position).getJump();
                    // Items with an empty jump string ignore clicks; otherwise the JSON is parsed
                    // back into a WebViewJSBean and routed from this fragment.
                    if (!TextUtils.isEmpty(jumpData)) {
                        WebViewJSBean data = ConvertUtil.toObject(jumpData, WebViewJSBean.class);
                        new VRRequest(data).setFragment(ZshsRecyclingFragment.this).router();
                    }
                }
            });
        }
    }


    /**
     * 加载滚动信息
     */
    private void loadIndexData() {
        // Fetches the index data; the response supplies banner items, wheel texts and the
        // amount_button mode.
        HttpApi.app().getIndex(this, new BaseRequestBean(), new HttpCallback<NewHomeIndexResponseBean>() {
            @Override
            public void onSuccess(int code, String message, final NewHomeIndexResponseBean data) {
                // Both callbacks in both requests end the refresh, so the indicator never stays
                // stuck after a response or a failure.
                mScrollView.onRefreshComplete();
                // A success with null data overwrites the previous responseBean and leaves the
                // banner and wheel untouched.
                responseBean = data;
                if (responseBean != null) {
                    if (responseBean.getItem() != null && responseBean.getItem().size() > 0) {
                        updateBanner(responseBean.getItem());
                    } else {
                        // An empty or missing item list restores the placeholder, so stale banners
                        // from an earlier load do not remain.
                        updateBanner(getDefultBannerItem());
                    }
                    // Wheel texts come from user_loan_log_list; updateWheel keeps the old adapter
                    // if that list is null or empty.
                    updateWheel(responseBean.getUser_loan_log_list());
                }
            }

            @Override
            public void onFailed(HttpError httpError) {
                // On failure responseBean keeps its previous value, so the button goes on using
                // the last good data.
                mScrollView.onRefreshComplete();
                showToast(httpError.getErrMessage());
            }
        });
    }

    private void loadData() {
        // When no user is logged in, uid is left unset and the request carries only device
        // details.
        UserInfoBean user = UserCenter.instance().getUserInfo();
        MobileInfoRequestBean bean = new MobileInfoRequestBean();
        if (user != null) {
            bean.setUid(user.getUid() + "");
        }
        // Device id, total storage size and device name are sent; the response's mobile_name and
        // max_price are what refreshPage shows in the quote panel.
        bean.setDeviceId(ViewUtil.getDeviceId(mMainActivity));
        bean.setDeviceMemory(ViewUtil.getSDTotalSize(mMainActivity));
        bean.setDeviceName(ViewUtil.getDeviceName());
        HttpApi.zshs().getMobilePhoneDetails(this, bean, new HttpCallback<ZshsHomeResponseBean>() {
            @Override
            public void onSuccess(int code, String message, ZshsHomeResponseBean data) {
                mScrollView.onRefreshComplete();
                // Null data is stored as well, and refreshPage then falls back to the phone panel.
                mZshsHomeData = data;
                refreshPage();
            }

            @Override
            public void onFailed(HttpError httpError) {
                mScrollView.onRefreshComplete();
                showToast(httpError.getErrMessage());
            }
        });
    }

    private void refreshPage() {
        // With no data, the phone panel is shown but its texts and the button are left as they
        // were.
        if (mZshsHomeData == null) {
            mLl_order_details.setVisibility(View.GONE);
            mLl_phone_details.setVisibility(View.VISIBLE);
        } else {
            // Commitment_url is saved to config only when present, so a missing value keeps the
            // earlier saved one.
            if (mZshsHomeData.getCommitment_url() != null) {
                SPApi.config().saveZshsCommitmentUrl(mZshsHomeData.getCommitment_url());
            }
            //判断订单是否为空
            if (mZshsHomeData.getOrder() == null || mZshsHomeData.getOrder().size() == 0) {
                //没有订单信息，显示商品信息
                mLl_order_details.setVisibility(View.GONE);
                mLl_phone_details.setVisibility(View.VISIBLE);
                // With no order, the button offers a valuation and uses the common style; the
                // price is shown with a ¥ prefix, for example max_price 1200 becomes "¥1200".
                mTvValuationBtn.setText("立即估价");
                mTvValuationBtn.setClickable(true);
                mTvValuationBtn.setEnabled(true);
                mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common);
                tv_max_price.setText("¥" + mZshsHomeData.getMax_price());
                tv_my_phone_model.setText(mZshsHomeData.getMobile_name());
            } else {
                //有订单信息，显示订单信息
                mLl_order_details.setVisibility(View.VISIBLE);
                mLl_phone_details.setVisibility(View.GONE);
                //根据订单状态设置进度
                ZshsOrderBean orderBean = mZshsHomeData.getOrder().get(0);
                // Msg and update_at are parsed as HTML, so the server may send markup in both
                // fields.
                tv_order_describe.setText(Html.fromHtml(orderBean.getMsg()));
                tv_order_date.setText(Html.fromHtml(orderBean.getUpdate_at()));
                // The button is enabled for any order; which page it opens depends on the status
                // check in the click listener.
                mTvValuationBtn.setClickable(true);
                mTvValuationBtn.setEnabled(true);
                // Each status sets the button style and label and all three steps. A reached step
                // gets a success icon and a theme-colour line; the current step gets a waiting
                // icon; a pending step gets a "no" icon and a d8 line; a failure uses a fail icon
                // and ffb14f. Statuses other than -1 to 5, such as 0, change none of these views.
                switch (orderBean.getSchedule_status()) {
                    // Status -1: the first two steps succeed and the third fails; the orange
                    // button leads to the order details.
                    case -1://-1审核失败
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common_orange);
                        mTvValuationBtn.setText("查看订单详情");
                        mTv_zshs_home_progress1.setText("提交成功");
                        mTv_zshs_home_progress2.setText("等待审核");
                        mTv_zshs_home_progress3.setText("审核失败");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.color_ffb14f));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_fail);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.color_ffb14f);
                        break;
                    // Status 1: submission is done and review is in progress, so step two waits
                    // and step three is pending.
                    case 1:
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common);
                        mTvValuationBtn.setText("查看订单详情");
                        mTv_zshs_home_progress1.setText("提交成功");
                        mTv_zshs_home_progress2.setText("等待审核");
                        mTv_zshs_home_progress3.setText("审核结果");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.theme_color));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.color_999999));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_waiting);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_no);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.color_d8);
                        break;
                    // Status 2: all three steps succeed and both lines use the theme colour.
                    case 2:
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common);
                        mTvValuationBtn.setText("查看订单详情");
                        mTv_zshs_home_progress1.setText("提交成功");
                        mTv_zshs_home_progress2.setText("等待审核");
                        mTv_zshs_home_progress3.setText("审核通过");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.theme_color));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.theme_color);
                        break;
                    // Status 3: the labels move to the next stage of the flow, step two waits on
                    // choosing a recycle method, and the button opens repo_url on tap.
                    case 3://3待确认
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common);
                        mTvValuationBtn.setText("选择回收方式");
                        mTv_zshs_home_progress1.setText("审核通过");
                        mTv_zshs_home_progress2.setText("回收方式");
                        mTv_zshs_home_progress3.setText("待确认");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.theme_color));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.color_999999));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_waiting);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_no);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.color_d8);
                        break;
                    // Status 4: steps one and two are done, buyback is pending at step three, and
                    // the button is orange.
                    case 4:
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common_orange);
                        mTvValuationBtn.setText("立即回购");
                        mTv_zshs_home_progress1.setText("审核通过");
                        mTv_zshs_home_progress2.setText("到期回购");
                        mTv_zshs_home_progress3.setText("待回购");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.theme_color));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.color_999999));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_no);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.color_d8);
                        break;
                    // Status 5: same labels as status 4, but step three shows the failure icon and
                    // colour.
                    case 5://5回购失败
                        mTvValuationBtn.setBackgroundResource(R.drawable.selector_btn_common_orange);
                        mTvValuationBtn.setText("立即回购");
                        mTv_zshs_home_progress1.setText("审核通过");
                        mTv_zshs_home_progress2.setText("到期回购");
                        mTv_zshs_home_progress3.setText("回购失败");
                        mTv_zshs_home_progress1.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress2.setTextColor(getResources().getColor(R.color.color_333333));
                        mTv_zshs_home_progress3.setTextColor(getResources().getColor(R.color.color_ffb14f));
                        mIv_zshs_home_progress1.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress2.setImageResource(R.mipmap.icon_zshs_home_progress_success);
                        mIv_zshs_home_progress3.setImageResource(R.mipmap.icon_zshs_home_progress_fail);
                        mView_zshs_home_progress_line1.setBackgroundResource(R.color.theme_color);
                        mView_zshs_home_progress_line2.setBackgroundResource(R.color.color_ffb14f);
                        break;
                }
            }
        }
    }

    /**
     * 跑马灯滚动通知
     */
    private void updateWheel(List<String> wheellist) {
        // A null or empty list keeps the current adapter, so the wheel goes on showing the earlier
        // texts.
        if (wheellist != null && !wheellist.isEmpty()) {
            // Each text uses the lend_ad_text_item layout at size 11 in theme_gray.
            ListWheelAdapter adapter = new ListWheelAdapter<String>(getActivity(), R.layout.lend_ad_text_item, wheellist);
            adapter.setTextSize(11);
            adapter.setTextColor(getResources().getColor(R.color.theme_gray));
            mWheelView.setViewAdapter(adapter);
        }
    }

    /**
     * Moves the wheel one item forward with animation and then reposts itself, giving one step
     * every five seconds until onPause removes it.
     */
    private Runnable wheelScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mWheelView.setCurrentItem(mWheelView.getCurrentItem() + 1, true);
            mWheelView.postDelayed(this, WHEEL_SCROLL_REFRESH_DELAYED);
        }
    };
    /**
     * Starts a pull refresh, which reloads both requests, and reposts itself every five minutes
     * until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.setRefreshing();
            mScrollView.postDelayed(this, REFREAH_DELAYED);
        }
    };

    @Override
    public void onPause() {
        // Both chains are removed so nothing ticks while paused; onResume starts fresh ones, and
        // without this removal each resume would add a second chain.
        mScrollView.removeCallbacks(refreshRunnable);
        mWheelView.removeCallbacks(wheelScrollRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static instance is dropped together with the view.
        fragment = null;
        // Pairs with the register call in onCreateView, so no refresh event reaches the fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
