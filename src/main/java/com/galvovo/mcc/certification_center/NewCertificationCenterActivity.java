/*
 * Shows a certification center screen that loads the user's verification state and lists its
 * items, and can refresh it on its own on a timer. Opening the screen or pulling down calls
 * getData, which fills the header and item views through the two view holders, or switches to an
 * empty state through dealException. The quota buttons call getDataFromInet, which loads a credit
 * summary, updates the header status and redraws the footer button through dealButton. Both
 * requests store the server's refresh_time and call delayedGetData, which queues refreshRunnable
 * to start the next pull-down refresh. The floating activity image can be dragged and snaps to the
 * nearest side edge.
 */
package com.galvovo.mcc.certification_center;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.interfaces.LoaderImageEvent;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.fun.NewCertificationFunViewHolder;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.card.LiftQuotaUserCreditBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaFooterBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaHeaderBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.util.CommonPopupWindowUtil;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.util.Tool;

/**
 * Stores the footer state from the latest response in fields (button title, showButtonType,
 * card_type, refresh_time), so later calls to dealButton and the getters read whichever request
 * finished last.
 */
public class NewCertificationCenterActivity extends MyBaseActivity {

    public static final int ACTIVITY_REQUEST_CODE_MOXIE = 1010;
    /**
     * Selects which empty state connectException shows: TYPE_NO_DATA for no records and
     * TYPE_NO_CONN for no connection.
     */
    private static final int TYPE_NO_DATA = 0;
    private static final int TYPE_NO_CONN = 1;
    public int getShowButtonType() {
        return showButtonType;
    }

    public int getCardType() {
        return card_type;
    }

    /**
     * Each constant is a single shared instance, so a message set on NetFail stays on it until the
     * next failure overwrites it; dealException reads it back.
     */
    private enum ExceptionType {
        NetDataNull(-1),
        AllExceptionType(0),
        CollectionDataNull(1),
        NetFail(2);

        private int type;
        private String message;

        ExceptionType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private PullToRefreshScrollView mScrollView;
    private int mScreenWidth;
    private String mButtonTitle;
    /**
     * Footer status read by dealButton: 0 hides the button, 1 shows it disabled and grey, 2 shows
     * it enabled.
     */
    private int showButtonType;
    /**
     * Last response from getData; the activity image click and dealSuspendView read its item and
     * act info.
     */
    private LiftQuotaResponseBean mBean;

    // 额度升级
    private KDLCImageView mIv_quota_news;
    private RelativeLayout mRl_quota_button;
    private TextView mTv_quota_button;

    private RelativeLayout mRl_quota_higher_button;
    private TextView mTv_quota_higher_button;

    private ToolBarTitleView toolBarTitleView;
    private RelativeLayout rl_quota_auth_topprogress;
    private LayoutInflater mLayoutInflator;

    private NewCertificationHeaderViewHolder headerViewHolder;
    private NewCertificationFunViewHolder funViewHolder;

    private LinearLayout layout_header;
    /**
     * Footer card type: 1 drives the main quota button, any other value drives the button inside
     * payCardView; gotoStateByClick also sends type 1 in the request when this is 2.
     */
    private int card_type;
    /**
     * Auto-reload interval in seconds, taken from the last successful response.
     */
    private int refresh_time;
    /**
     * Inflated with the function area's root only for its layout params and not attached;
     * dealButton removes it from that root when the footer status is 0.
     */
    public View payCardView;
    private NoDataViewHolder noDataViewHolder;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.newcertification_center_activity);
        mScreenWidth = ViewUtil.getScreenWidth(activity);
        mLayoutInflator = LayoutInflater.from(this);
        noDataViewHolder = new NoDataViewHolder(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_loan_sv);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        mRl_quota_button = (RelativeLayout) findViewById(R.id.rl_quota_button);
        mTv_quota_button = (TextView) findViewById(R.id.tv_quota_button);
        funViewHolder = new NewCertificationFunViewHolder(this, (RelativeLayout) findViewById(R.id.ll_quota_content));
        rl_quota_auth_topprogress = (RelativeLayout) findViewById(R.id.rl_quota_auth_topprogress);
        layout_header= (LinearLayout) findViewById(R.id.layout_header);
        headerViewHolder = new NewCertificationHeaderViewHolder(this, rl_quota_auth_topprogress);
        mIv_quota_news = (KDLCImageView) findViewById(R.id.iv_quota_news);
        // The higher-quota button and its label live in payCardView, not in the activity layout,
        // so they are looked up on that view.
        payCardView = mLayoutInflator.inflate(R.layout.layout_auth_open_goldcard_bottom,
                funViewHolder.getRootView(), false);
        mRl_quota_higher_button = (RelativeLayout)payCardView.findViewById(R.id.rl_quota_higher_button);
        mTv_quota_higher_button = (TextView) payCardView.findViewById(R.id.tv_quota_higher_button);
        // Runs last so that the header views found above exist before the posted measurement reads
        // their heights.
        setHeadViewHeight();
    }
    /**
     * Posts the work to layout_header so the heights are read after layout; before the first
     * layout pass they would be 0. The new header height is status bar plus title bar plus
     * progress block, for example 24 + 48 + 200 = 272 px.
     */
    public void setHeadViewHeight(){
        layout_header.post(new Runnable() {
            @Override
            public void run() {
                int headHeight=0;
                headHeight=rl_quota_auth_topprogress.getHeight();

                int titleHeight=toolBarTitleView.getHeight();
                int statusBarH = 0;
                // Above API 19 the status bar height is counted too; on API 19 and below it stays
                // 0.
                if (Build.VERSION.SDK_INT > 19) {
                    statusBarH = Tool.getStatusBarHeight(activity);
                }
                ViewGroup.LayoutParams layoutParams = layout_header.getLayoutParams();
                layoutParams.height = statusBarH+titleHeight+headHeight;
                layout_header.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointCount.InforEnter.buriedPoint("认证中心页面事件");
        // Putting the view into its refreshing state fires onPullDownToRefresh and so getData, so
        // the data reloads each time the screen resumes.
        mScrollView.setRefreshing(true);
    }

    /**
     * Drops any queued auto-reload first so that a timer refresh does not run alongside this
     * request. The loading view shown here is hidden in both callbacks.
     */
    public void getDataFromInet(LiftQuotaRequestBean requestBean) {
        mScrollView.removeCallbacks(refreshRunnable);
        MyApplication.loadingDefault(this);

        HttpApi.info().getUserCreditTop(this, requestBean, new HttpCallback<LiftQuotaUserCreditBean>() {
            @Override
            public void onSuccess(int code, String message, LiftQuotaUserCreditBean result) {
                try {
                    ViewUtil.hideLoading();
                    LiftQuotaHeaderBean header = result.getHeader();
                    String data = null;
                    int status = 0;
                    String title = null;
                    String active_title = null;
                    // Without a header the status display still runs, with null texts and status
                    // 0.
                    if (null != header) {
                        data = header.getData();
                        status = header.getStatus();
                        title = header.getTitle();
                        active_title = header.getActive_title();
                    }
                    // 页尾信息
                    LiftQuotaFooterBean footer = result.getFooter();
                    if (null != footer) {
                        mButtonTitle = footer.getTitle();
                        showButtonType = footer.getStatus();
                        card_type = footer.getCard_type();
                        // dealButton reads showButtonType and mButtonTitle, so both must be
                        // assigned before this call.
                        dealButton(card_type);
                    }
                    refresh_time = result.getRefresh_time();

                    // Schedules the next auto-reload from the refresh_time just stored.
                    delayedGetData();
                    // A non-blank server message is shown in a dialog that cannot be cancelled;
                    // its OK listener does nothing itself.
                    if (!StringUtil.isBlank(result.getMessage())) {
                        new AlertDialog(NewCertificationCenterActivity.this)
                                .builder()
                                .setCancelable(false)
                                .setMsg(result.getMessage())
                                .setPositiveBold()
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .show();
                    }
                    headerViewHolder.displayByStatus(data, active_title, title, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                ToastUtil.showToast(NewCertificationCenterActivity.this, error.getErrMessage());
            }
        });
    }

    /**
     * Builds the request for the quota button: card_type 2 sets request type 1, and every other
     * card type sends the request with its default type.
     */
    private void gotoStateByClick() {
        LiftQuotaRequestBean requestBean = new LiftQuotaRequestBean();
        if (card_type != 1) {
            if (card_type == 2) {
                requestBean.setType(1);
            }
        }
        getDataFromInet(requestBean);
    }

    @Override
    public void initLisenter() {
        initRewardTask(mIv_quota_news);
        // onEmotionClick makes the function area visible again, since connectException hid it, and
        // then starts a new pull-down refresh.
        noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {
            @Override
            public void onEmotionClick() {
                funViewHolder.getRootView().setVisibility(View.VISIBLE);
                mScrollView.setRefreshing();
            }
            @Override
            public void onConfirmClick() {

            }
        });
        // 额度升级按钮
        mRl_quota_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BuriedPointCount.InforEnter.buriedPoint("认证中心-查看借款额度");
                gotoStateByClick();
            }
        });
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // 弹框活动
        mIv_quota_news.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (mBean.getItem().getAct_info() != null) {
                    Intent intent = new Intent(activity, LoanWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", mBean.getItem().getAct_info().getAct_url());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Hides the function area and the confirm button before the empty state is chosen; a type
     * other than the two constants only hides them.
     */
    private void connectException(int type) {
        funViewHolder.getRootView().setVisibility(View.GONE);
        noDataViewHolder.getConfirmBtn().setVisibility(View.GONE);
        if (type == TYPE_NO_DATA) {
            noDataViewHolder.setNoRecord();
        } else if (type == TYPE_NO_CONN) {
            noDataViewHolder.setNoConnet();
        }
    }

    /**
     * Loads the full verification info. On success it resets the content and header to their
     * initial state and ends the pull-down animation before parsing, so a failed parse still
     * leaves the list cleared.
     */
    private void getData() {
        mScrollView.removeCallbacks(refreshRunnable);
        LiftQuotaRequestBean requestBean = new LiftQuotaRequestBean();

        HttpApi.cc().getVerificationInfoV2(this, requestBean, new HttpCallback<LiftQuotaResponseBean>() {
            @Override
            public void onSuccess(int code, String message, LiftQuotaResponseBean data) {
                ViewUtil.hideLoading();
                funViewHolder.getRootView().removeAllViews();
                headerViewHolder.getRootView().setVisibility(View.VISIBLE);
                headerViewHolder.resume2InitStatus();
                mScrollView.onRefreshComplete();
                try {
                    mBean = data;
                    // A null body or a null item counts as NetDataNull; the footer fields are
                    // stored here but the button is not redrawn.
                    if (null != mBean && null != mBean.getItem()) {
                        // 页尾信息
                        LiftQuotaFooterBean footerBean = mBean.getItem().getFooter();
                        if (null != footerBean) {
                            mButtonTitle = footerBean.getTitle();
                            showButtonType = footerBean.getStatus();
                            card_type = footerBean.getCard_type();
                        }
                        // 页头信息
                        headerViewHolder.dealHeaderAndFooter(mBean.getItem().getHeader());
                        funViewHolder.dealAuthItemView(mBean);
                        dealSuspendView();
                        refresh_time = mBean.getItem().getRefresh_time();
                        // The auto-reload is scheduled only when the item parsed fully; the
                        // exception path does not schedule one.
                        delayedGetData();
                    } else {
                        dealException(ExceptionType.NetDataNull);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dealException(ExceptionType.AllExceptionType);
                }
                // Checked after every success. An empty detail list, including after the exception
                // paths above, goes to dealException and shows the generic error toast. A
                // non-empty list closes any shared popup.
                if (funViewHolder.getDetailList().isEmpty()) {
                    dealException(ExceptionType.CollectionDataNull);
                } else {
                    CommonPopupWindowUtil.hidePopWin();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // Stores the error text on the shared NetFail constant so dealException can show
                // it. A reload is still scheduled with the previous refresh_time, so the screen
                // keeps retrying after failures.
                ExceptionType.NetFail.setMessage(error.getErrMessage());
                dealException(ExceptionType.NetFail);
                delayedGetData();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Shared by every error path: it ends the refresh animation, clears the content, and hides the
     * header, activity image and quota button. Only CollectionDataNull and NetFail show a toast.
     * Every type ends in the no-connection empty state, NetDataNull and AllExceptionType included.
     */
    private void dealException(ExceptionType exceptionType) {
        mScrollView.onRefreshComplete();
        funViewHolder.getRootView().removeAllViews();
        headerViewHolder.getRootView().setVisibility(View.GONE);
        if (mIv_quota_news.getVisibility() == View.VISIBLE) {
            mIv_quota_news.setVisibility(View.GONE);
        }
        if (mRl_quota_button.getVisibility() == View.VISIBLE) {
            mRl_quota_button.setVisibility(View.GONE);
        }
        switch (exceptionType) {
            case CollectionDataNull:
                showToast("网络出错,请稍候再试");
                break;
            case NetFail:
                showToast(exceptionType.getMessage());
                break;
            default:
                break;
        }
        connectException(TYPE_NO_CONN);
    }


    /**
     * Shows the floating activity image only when the item has act info, and hides it otherwise.
     * mBean and its item must be non-null, which getData checks before calling this.
     */
    private void dealSuspendView() {
        if (mBean.getItem().getAct_info() != null) {
            mIv_quota_news.setVisibility(View.VISIBLE);
            MyApplication.getFrescoImageLoader().loadImage(mBean.getItem().getAct_info().getAct_logo(),
                    mIv_quota_news, new LoaderImageEvent() {
                        @Override
                        public void loadComplete(final ImageInfo imageInfo) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                    mIv_quota_news.getLayoutParams();
                            // Sizes the view to 0.4 times the loaded image's size, passed through
                            // dip2px. For example, a 200×100 image gives 80×40 before the
                            // conversion.
                            params.height = ConvertUtil.dip2px(NewCertificationCenterActivity.this,
                                    imageInfo.getHeight() * 0.4f);
                            params.width = ConvertUtil.dip2px(NewCertificationCenterActivity.this,
                                    imageInfo.getWidth() * 0.4f);

                            mIv_quota_news.setLayoutParams(params);

                        }

                        @Override
                        public void loadError() {

                        }
                    });
        } else {
            mIv_quota_news.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮
     *
     * @param card_type 卡类型
     */
    public void dealButton(int card_type) {
        // Card type 1 uses the main quota button in the activity layout. Any other type hides that
        // button and drives the higher-quota button inside payCardView instead.
        if (card_type == 1) {
            if (showButtonType == 0) {
                mRl_quota_button.setVisibility(View.GONE);
            } else if (showButtonType == 1) {
                mRl_quota_button.setVisibility(View.VISIBLE);
                mRl_quota_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_gray_common));
                mRl_quota_button.setEnabled(false);
            } else if (showButtonType == 2) {
                mRl_quota_button.setVisibility(View.VISIBLE);
                mRl_quota_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_common));
                mRl_quota_button.setEnabled(true);
            }
            // The title is set for every status, including 0, where the button is hidden.
            mTv_quota_button.setText(mButtonTitle);
        } else {
            mRl_quota_button.setVisibility(View.GONE);
            if (showButtonType == 0) {
                // For status 0 payCardView is detached from the function area as well as hidden.
                funViewHolder.getRootView().removeView(payCardView);
                mRl_quota_higher_button.setVisibility(View.GONE);
            } else if (showButtonType == 1) {
                mRl_quota_higher_button.setVisibility(View.VISIBLE);
                mRl_quota_higher_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_auth_gray_common));
                mRl_quota_higher_button.setEnabled(false);
                mTv_quota_higher_button.setTextColor(getResources().getColor(R.color.global_label_color));
            } else if (showButtonType == 2) {
                mRl_quota_higher_button.setVisibility(View.VISIBLE);
                mRl_quota_higher_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_blue_common));
                mRl_quota_higher_button.setEnabled(true);
                mTv_quota_higher_button.setTextColor(getResources().getColor(R.color.theme_color));
                // The click listener is attached only when the button is enabled (status 2), and
                // it sends the same request as the main quota button.
                mRl_quota_higher_button.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        gotoStateByClick();
                    }
                });
            }
            mTv_quota_higher_button.setText(mButtonTitle);
        }
    }

    /**
     * Makes the given view draggable within the area below the title bar and inside the scroll
     * view, and within the screen width. A short tap is turned into a click, and on release the
     * view snaps to the left or right edge.
     */
    private void initRewardTask(final View tv) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            float downY = 0;
            float moveY = 0;
            float oldY = 0;
            float downX = 0;
            float moveX = 0;
            float oldX = 0;
            long oldTime = 0;
            // Becomes true once the finger moves more than 5 dp from the start position on either
            // axis, and from then on the gesture is a drag, not a tap.
            boolean isMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        oldY = tv.getY();
                        downX = event.getRawX();
                        oldX = tv.getX();
                        oldTime = System.currentTimeMillis();
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getRawY();
                        moveX = event.getRawX();
                        // newY and newX add the finger's movement since the last applied step to
                        // the view's current position.
                        float newY = tv.getY() + (moveY - downY);
                        float newX = tv.getX() + (moveX - downX);
                        if (Math.abs(newY - oldY) > ConvertUtil.dip2px(NewCertificationCenterActivity.this, 5)
                                || Math.abs(newX - oldX) > ConvertUtil.dip2px(activity, 5)) {
                            isMove = true;
                        }
                        if (isMove) {
                            // Each axis moves only while the whole view stays inside its bounds.
                            // The reference point downY or downX advances only when that move is
                            // applied, so a blocked axis keeps its offset and can catch up later.
                            if (newY > toolBarTitleView.getBottom() && (tv.getHeight() + newY) <
                                    mScrollView.getBottom()) {
                                tv.setY(newY);
                                downY = moveY;
                            }
                            if (newX > 0 && (tv.getWidth() + newX) < mScreenWidth) {
                                tv.setX(newX);
                                downX = moveX;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release with no drag within 300 ms of the press.
                        if (!isMove && (System.currentTimeMillis() - oldTime) < 300) {
                            tv.performClick();
                        }
                        // Snaps by the view's centre against half the screen width. For example,
                        // with a width of 1080 and a 200-wide view at x 300, the centre is 400,
                        // which is less than 540, so x becomes 0. With x 500 the centre is 600, so
                        // x becomes 880.
                        if ((tv.getX() + tv.getWidth() / 2.0f) < mScreenWidth / 2) {
                            tv.setX(0);
                        } else {
                            tv.setX(mScreenWidth - tv.getWidth());
                        }
                        break;
                    default:
                        break;
                }
                // Returns true for every event so this listener consumes the whole gesture.
                return true;
            }
        });
    }

    /**
     * Starts a pull-down refresh, which leads to getData. delayedGetData queues this runnable, and
     * the request methods and the lifecycle methods below remove it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.setRefreshing(true);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the queued reload so it does not fire while the screen is paused; onResume
        // refreshes again.
        mScrollView.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued reload so it cannot run after the activity is destroyed.
        mScrollView.removeCallbacks(refreshRunnable);
    }


    /**
     * Schedules the next automatic reload refresh_time seconds from now, for example 30 gives
     * 30000 ms. Zero or a negative value means no automatic reload, as does a screen that is not
     * resumed (onResume starts it again). Any pending reload is removed first, so at most one is
     * ever queued.
     */
    public void delayedGetData() {
        if (refresh_time > 0 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mScrollView.removeCallbacks(refreshRunnable);
            mScrollView.postDelayed(refreshRunnable, refresh_time * 1000);
        }
    }
}
