/*
 * Builds the account tab: a pull-to-refresh screen that, when logged in, fetches the user's
 * profile and credit data and fills in the name, limits, avatar, greeting and activity link. It
 * hands parts of that data to three holders: one for the icon row, one for the item list and one
 * for the rotating message banner. A refresh starts from a pull or from a FragmentRefreshEvent on
 * the EventBus. getMoreListener receives the result and, when content arrives, requests red-dot
 * data, which getRedRound passes on to the item holder. The last content is kept in
 * mMoreContentBean for the activity-link click, and the banner timer is stopped and restarted
 * around each load and on resume, and stopped on pause.
 */
package com.galvovo.mcc.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHasChildScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.bean.CardInfoBean;
import com.galvovo.mcc.more.item.MoreItemViewHolder;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.RedRoundBean;
import com.galvovo.mcc.repository.http.entity.user.MoreBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.user.MoreRequesBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

/**
 * 我的tab
 */
public class MoreFragment extends MyBaseFragment {

    /**
     * Shared instance handed out by getInstance; onDestroyView sets it back to null so the next
     * call builds a fresh fragment.
     */
    public static MoreFragment fragment = null;

    private MainActivity mActivity;

    private TextView tv_user_name;
    private TextView tvRemainingBorrow;//可动用额度
    private TextView tv_all_quata;//总额度
    private int mCurrentProgress;//当前进度
    private int mTotalProgress;//总进度
    //折叠图标
    private MoreIconViewHolder moreIconViewHolder;
    //折叠内容
    private MoreItemViewHolder moreItemViewHolder;
    //轮播banner
    private MoreMessageViewHolder moreMessageViewHolder;

    /**
     * Content of the latest successful response with a non-null item; setData and the
     * activity-link click both read it.
     */
    private MoreContentBean mMoreContentBean;
    private double progress;
    private TextView tv_user_last_name;
    private TextView tv_user_greetings;
    private ImageView iv_head_photo;
    private CardInfoBean mCardInfoBean;
    private PullToRefreshHasChildScrollView scrollView;
    private TextView tv_uplimit;

    /**
     * 单例模式
     */
    public static MoreFragment getInstance() {
        if (fragment == null) {
            fragment = new MoreFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.more_main_fragment, null);
        EventBus.getDefault().register(this);
        // The host must be a MainActivity or this cast throws ClassCastException; the three
        // holders below receive this reference.
        mActivity = (MainActivity) getActivity();
        initView(mView);
        BuriedPointCount.My.buriedPoint("");
        return mView;
    }


    private void initView(View mView) {

        scrollView = (PullToRefreshHasChildScrollView) mView.findViewById(R.id.more_sv);
        // A pull calls refreshData, which sends a request only when logged in and otherwise just
        // ends the indicator.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refreshData();
            }
        });

        tv_user_name = (TextView) mView.findViewById(R.id.tv_user_name);
        refreshUserName();

        tvRemainingBorrow = (TextView) mView.findViewById(R.id.tv_remaining_borrow);
        tv_all_quata = (TextView) mView.findViewById(R.id.tv_all_quata);

        moreIconViewHolder = new MoreIconViewHolder(
                mActivity,
                this,
                (LinearLayout) mView.findViewById(R.id.more_icon_root));
        moreItemViewHolder = new MoreItemViewHolder(
                mActivity,
                this,
                (LinearLayout) mView.findViewById(R.id.ll_more_item));
        moreMessageViewHolder = new MoreMessageViewHolder(
                mActivity,
                this,
                (RelativeLayout) mView.findViewById(R.id.rl_wheel_view_msg));

        tv_user_last_name = (TextView) mView.findViewById(R.id.tv_user_last_name);
        tv_user_greetings = (TextView) mView.findViewById(R.id.tv_user_greetings);
        iv_head_photo = (ImageView) mView.findViewById(R.id.iv_head_photo);
        tv_uplimit = (TextView) mView.findViewById(R.id.tv_uplimit);
        // Stays hidden until updateUpLimitView finds a network URL in loaded content.
        tv_uplimit.setVisibility(View.GONE);

        tv_uplimit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps are ignored until content with a non-empty activity URL has loaded; the
                // page then opens in LoanWebViewActivity with an empty title.
                if (mMoreContentBean == null || mMoreContentBean.getActive_url() == null || mMoreContentBean.getActive_url().isEmpty()) {
                    return;
                }
                Intent intent = new Intent(mActivity, LoanWebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", mMoreContentBean.getActive_url());
                startActivity(intent);

            }
        });

        // Shows the refreshing state as the view first appears.
        scrollView.setRefreshing();
    }

    private void refreshUserName() {
        tv_user_name.setText(StringUtil.changeMobile(SPApi.user().getLoginUserName()));
    }

    /**
     * EventBus delivers this to the fragment while it is registered (from onCreateView to
     * onDestroyView); it shows the refreshing state and reloads, so other screens can ask this tab
     * to update.
     */
    public void onEvent(FragmentRefreshEvent event) {
        scrollView.setRefreshing();
        refreshData();
    }

    /**
     * Nothing is requested while logged out, and the indicator is cleared at once. Otherwise
     * getMoreListener clears it when the request finishes.
     */
    private void refreshData() {

        if (UserCenter.instance().getLoginStatus()) {
            refreshUserName();
            MoreRequesBean bean = new MoreRequesBean();
            HttpApi.user().getUserInfo(this, bean, getMoreListener);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    private HttpCallback<MoreBean> getMoreListener = new HttpCallback<MoreBean>() {
        @Override
        public void onSuccess(int statusCode, String msg, MoreBean data) {

            // The pull indicator ends first, so it stops whatever the response holds.
            scrollView.onRefreshComplete();

            mMoreBean = data;

            // No body or no item clears the item list and hides the icon row and activity link;
            // the banner keeps its previous state in this branch.
            if (mMoreBean == null || mMoreBean.getItem() == null) {

                moreItemViewHolder.noData();
                moreIconViewHolder.setData(null);
                tv_uplimit.setVisibility(View.GONE);

            } else {

                mMoreContentBean = mMoreBean.getItem();

                if (mMoreContentBean != null) {
                    // The content is cached as JSON in shared preferences before the screen is
                    // filled.
                    SPApi.user().setMoreContentBean(ConvertUtil.toJsonString(mMoreContentBean));
                    setData();
                    // Red-dot data is requested only after setData has handed the items to
                    // moreItemViewHolder, since getRedRound marks those item views.
                    HttpApi.app().getHotDot(this,new BaseRequestBean(),getRedRound);

                } else {
                    moreItemViewHolder.noData();
                    tv_uplimit.setVisibility(View.GONE);
                }
                // The icon row is hidden on every response this callback handles.
                moreIconViewHolder.setData(null);
                moreMessageViewHolder.setData(mMoreContentBean);
                // Stopping before starting leaves a single pending scroll task; two starts in a
                // row would queue two loops and double the rotation speed.
                moreMessageViewHolder.stopWheelView();
                moreMessageViewHolder.startWheelView();
            }
        }

        @Override
        public void onFailed(HttpError error) {
            // Any failure shows the error text and empties the list, icon row and activity link,
            // leaving the banner as it was.
            scrollView.onRefreshComplete();
            showToast(error.getErrMessage());
            moreItemViewHolder.noData();
            moreIconViewHolder.setData(null);
            tv_uplimit.setVisibility(View.GONE);
        }
    };

    private MoreBean  mMoreBean;


    private HttpCallback<RedRoundBean>  getRedRound=new HttpCallback<RedRoundBean>() {
        @Override
        public void onSuccess(int statusCode, String msg, RedRoundBean data) {
            // On success the loading overlay is hidden and non-null data marks the red dots on the
            // item views; a failure only shows a toast.
            ViewUtil.hideLoading();
            mRedRoundBean=data;

            if(mRedRoundBean!=null){

                moreItemViewHolder.displayRedRound(mRedRoundBean);
            }
        }

        @Override
        public void onFailed(HttpError error) {
            showToast(error.getErrMessage());
        }
    };

    private RedRoundBean  mRedRoundBean;


    /**
     * Called only while mMoreContentBean is set; credit_info and verify_info must also be
     * non-null, as both are dereferenced directly.
     */
    private void setData() {

        updateUpLimitView();
        int totalQuata = 0;
        MoreContentBean.CreditInfoBean creditInfoBean = mMoreContentBean.getCredit_info();
        // card_amount is a string and counts as zero unless numeric; both shown figures use
        // integer division by 100, so "250099" shows 2500.
        if (StringUtil.isNumeric(creditInfoBean.getCard_amount())) { //总额度
            totalQuata = Integer.parseInt(creditInfoBean.getCard_amount());
            tv_all_quata.setText(String.valueOf(totalQuata / 100));
        } else {
            tv_all_quata.setText("0");
        }
        //可动用额度
        tvRemainingBorrow.setText(String.valueOf(creditInfoBean.getCard_unused_amount() / 100));
        // Progress is the unused share of the total as a percentage: zero when either is zero,
        // which also keeps the division off a zero total; capped at 100 when unused exceeds total;
        // otherwise, for example, 50000 of 200000 gives 25.0.
        if (creditInfoBean.getCard_unused_amount() == 0 || totalQuata == 0) {
            progress = 0;
        } else {
            if (creditInfoBean.getCard_unused_amount() > totalQuata) {
                progress = 100;
            } else {
                progress = (Double.valueOf(creditInfoBean.getCard_unused_amount()) / Double.valueOf(totalQuata)) * 100;
            }

        }

        //条目
        if (mMoreContentBean.getItem_list() != null) {
            // The list goes to the holder only when present; a null list leaves the holder
            // untouched.
            moreItemViewHolder.addView(mMoreContentBean, mMoreContentBean.getItem_list());
        }
        //显示头像
        if (mMoreContentBean.getVerify_info().getReal_verify_status() == 1) {
            iv_head_photo.setImageResource(R.drawable.more_head_photo);
            tv_user_last_name.setVisibility(View.VISIBLE);
        } else {
            iv_head_photo.setImageResource(R.drawable.more_head_photo_logo);
            tv_user_last_name.setVisibility(View.GONE);
        }
        //显示问候语
        if (!StringUtil.isBlank(mMoreContentBean.getGreeting_msg())) {
            // A blank greeting or last name is replaced by empty text, so an earlier value does
            // not stay on screen.
            tv_user_greetings.setText(mMoreContentBean.getGreeting_msg());
        } else {
            tv_user_greetings.setText("");
        }
        //显示名字
        if (StringUtil.isBlank(mMoreContentBean.getUser_lastname())) {
            tv_user_last_name.setText("");
        } else {
            tv_user_last_name.setText(mMoreContentBean.getUser_lastname());
        }
    }

    private void updateUpLimitView() {
        String activeUrl = mMoreContentBean.getActive_url();
        // isNetworkUrl accepts only http and https URLs, so a null, empty or other-scheme link
        // hides the view; a network link shows it, and the text changes only when a non-empty
        // title is given.
        if (!URLUtil.isNetworkUrl(activeUrl)) {
            tv_uplimit.setVisibility(View.GONE);
        } else {
            tv_uplimit.setVisibility(View.VISIBLE);
            if (mMoreContentBean.getActive_title() != null && !mMoreContentBean.getActive_title().isEmpty()) {
                tv_uplimit.setText(mMoreContentBean.getActive_title());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again for the next view.
        EventBus.getDefault().unregister(this);
        fragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation runs only while the fragment is resumed; onPause removes the pending task and
        // this restarts it.
        moreMessageViewHolder.stopWheelView();
        moreMessageViewHolder.startWheelView();
    }

    @Override
    public void onPause() {
        super.onPause();
        moreMessageViewHolder.stopWheelView();
    }
}
