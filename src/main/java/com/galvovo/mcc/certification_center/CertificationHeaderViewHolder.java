/*
 * Drives the quota header at the top of the certification screen, bound to a root RelativeLayout
 * that the activity passes in. The constructor finds the child views, prepares a rotation animator
 * and registers a one-time layout sizing of the progress images. dealHeaderAndFooter (from a
 * LiftQuotaHeaderBean) or displayByStatus (from plain strings) then routes a status code into
 * dealStatus. Status 1 grows a filled bar through delayed handler posts, status 2 spins an image,
 * and status 3 stops the spin and makes the panel clickable. The bar widths read mProgressWidth,
 * which stays 0 until the first global layout has run.
 */
package com.galvovo.mcc.certification_center;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaHeaderBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.xybt.common.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class CertificationHeaderViewHolder {
    /**
     * Strings matched against the header data in dealStatus, mapping to completed step counts 0 to
     * 5; any other string maps to -1, which draws no bar.
     */
    private final static String AUTH_NULL = "0";
    private final static String AUTH_ONE = "20";
    private final static String AUTH_TWO = "40";
    private final static String AUTH_THREE = "60";
    private final static String AUTH_FOUR = "80";
    private final static String AUTH_FIVE = "100";
    /**
     * Total span in ms of the bar growth; the loops post one width every 10 ms up to it, which is
     * 101 posts, and it is also the divisor in the per-post width.
     */
    private final static int ANIMATOR_DURATION = 1000;
    /**
     * Status taken from the last non-null header; displayByStatus does not update it.
     */
    private int mStatus;
    private LiftQuotaHeaderBean header;
    /**
     * Set by the first layout callback so the image widths are copied only once, although the
     * listener stays registered.
     */
    private boolean isBarSized;
    /**
     * Width in px of the two-image container, copied at first layout; 0 before that, so step
     * widths computed earlier come out as 0.
     */
    private int mProgressWidth;
    /**
     * Extra width the filled bar grows to. It keeps its value between calls because step counts 0
     * and -1 leave it unchanged, but in those cases no shared animation reads it.
     */
    private int adjustwidth = 0;
    /**
     * Keeps repeated status-2 updates from restarting an animator that is already spinning.
     */
    private boolean isAuthRotate;
    private RelativeLayout mRl_quota_auth_topprogress;
    private RelativeLayout mRl_quota_auth_type;
    private RelativeLayout mRl_quota_quth_twoimg;
    private ImageView mIv_quota_empty;
    private FrameLayout mFl_quota_full;
    private ImageView mIv_quota_full;
    private RelativeLayout mRl_quota_auth_rotate;
    private ImageView mIv_quota_auth_rotateimg;
    private TextView mTv_quota_auth_title;
    private TextView mTv_quota_auth_text;
    private TextView mTv_quota_title;
    private CertificationCenterActivity activity;
    private ObjectAnimator animatorRotate;
    private float scaleX;

    /**
     * init runs in the constructor, so the root must already hold every child id that initView
     * looks up.
     */
    public CertificationHeaderViewHolder(CertificationCenterActivity activity, RelativeLayout rl_quota_auth_topprogress) {
        this.activity = activity;
        mRl_quota_auth_topprogress = rl_quota_auth_topprogress;
        init();
    }

    public RelativeLayout getRootView() {
        return mRl_quota_auth_topprogress;
    }

    /**
     * Views must be found first because the animator targets the rotate image and the listener
     * targets the bar views.
     */
    private void init() {
        initView();
        initAnimator();
        addLisenter();
    }

    private void initView() {
        mRl_quota_auth_type = $(R.id.rl_quota_auth_type);
        mRl_quota_quth_twoimg = $(R.id.rl_quota_quth_twoimg);
        mIv_quota_empty = $(R.id.iv_quota_empty);
        mFl_quota_full = $(R.id.fl_quota_full);
        mIv_quota_full = $(R.id.iv_quota_full);
        mRl_quota_auth_rotate = $(R.id.rl_quota_auth_rotate);
        // Hidden until status 2 or 3 shows it.
        mRl_quota_auth_rotate.setVisibility(View.INVISIBLE);
        mIv_quota_auth_rotateimg = $(R.id.iv_quota_auth_rotateimg);
        mTv_quota_auth_title = $(R.id.tv_quota_auth_title);
        mTv_quota_auth_text = $(R.id.tv_quota_auth_text);
        mTv_quota_title = $(R.id.tv_quota_title);
    }

    /**
     * Searches only inside the header root; the cast is unchecked, so a wrong target type fails
     * when the result is assigned.
     */
    private <T extends View> T $(@IdRes int resId) {
        return (T) mRl_quota_auth_topprogress.findViewById(resId);
    }

    private void initAnimator() {
        // Animates rotation from its current value to 360, one turn per 1.2 s, with a linear
        // interpolator so the speed stays constant and infinite repeats.
        animatorRotate = ObjectAnimator.ofFloat(mIv_quota_auth_rotateimg, "rotation", 360f);
        animatorRotate.setRepeatCount(ValueAnimator.INFINITE);
        animatorRotate.setDuration(1200);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animatorRotate.setInterpolator(linearInterpolator);
    }

    /**
     * end() jumps the animation to its final value and stops the repeats. Clearing isAuthRotate
     * lets the next status 2 start the spin again.
     */
    private void stopAnimator() {
        mIv_quota_auth_rotateimg.setImageResource(R.drawable.cc_quota_rotateauth_normal);
        animatorRotate.end();
        isAuthRotate = false;
        mIv_quota_auth_rotateimg.clearAnimation();
    }

    private void addLisenter() {
        // Global layout fires on every layout pass, so isBarSized limits this to the first one.
        // Both images take the container width, so their size stays fixed while the frame around
        // the full image is resized.
        mRl_quota_quth_twoimg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isBarSized) {
                    // If the first pass reports 0, the flag is still set and the widths stay 0.
                    final int width = mRl_quota_quth_twoimg.getWidth();
                    RelativeLayout.LayoutParams paramsempty = (RelativeLayout.LayoutParams) mIv_quota_empty.getLayoutParams();
                    paramsempty.width = width;
                    mIv_quota_empty.setLayoutParams(paramsempty);
                    FrameLayout.LayoutParams paramsfull = (FrameLayout.LayoutParams) mIv_quota_full.getLayoutParams();
                    paramsfull.width = width;
                    mIv_quota_full.setLayoutParams(paramsfull);
                    mProgressWidth = width;
                    isBarSized = true;
                }
            }
        });
    }

    public void resume2InitStatus() {
    }

    /**
     * A null header is stored but leaves every view unchanged.
     */
    public void dealHeaderAndFooter(LiftQuotaHeaderBean header) {
        this.header = header;
        if (header != null) {
            mStatus = header.getStatus();
            mTv_quota_title.setText(header.getTitle());
            dealStatus(mStatus, header);
        }
    }

    /**
     * Status 2 and 3 null-check the header before using it, because displayByStatus passes null.
     */
    private void dealStatus(int theStatus, LiftQuotaHeaderBean header) {
        switch (theStatus) {
            case 1:
                mRl_quota_auth_type.setVisibility(View.VISIBLE);
                mRl_quota_quth_twoimg.setVisibility(View.VISIBLE);
                mRl_quota_auth_rotate.setVisibility(View.INVISIBLE);
                int flagCount = 0;
                List<String> list_currentStepTitle = new ArrayList<>();
                activity.dealButton(activity.getCardType());
                boolean isRequestAnimator = false;
                // A switch on a String compares with equals. For example, "60" gives three steps.
                switch (header.getData()) {
                    case AUTH_NULL:
                        break;
                    case AUTH_ONE:
                        flagCount = 1;
                        break;
                    case AUTH_TWO:
                        flagCount = 2;
                        break;
                    case AUTH_THREE:
                        flagCount = 3;
                        break;
                    case AUTH_FOUR:
                        flagCount = 4;
                        break;
                    case AUTH_FIVE:
                        flagCount = 5;
                        break;
                    default:
                        flagCount = -1;
                        break;
                }
                // One step animates only a fixed 9dp offset. Two to five steps set adjustwidth and
                // hand off to the shared ramp below.
                switch (flagCount) {
                    case 1:
                        // The first step adds no step width, whatever an earlier call left.
                        adjustwidth = 0;
                        // grow the filled bar in 10 ms steps over ANIMATOR_DURATION
                        for (int i = 0; i <= ANIMATOR_DURATION; i += 10) {
                            // With 9dp = 18px, the bar reaches 9px at i = 500.
                            float width = (adjustwidth + Tool.dip2px(activity, 9)) / (float) ANIMATOR_DURATION * i;
                            final float finalWidth = width;
                            activity.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams paramsfullshow = (RelativeLayout.LayoutParams) mFl_quota_full.getLayoutParams();
                                    paramsfullshow.width = (int) finalWidth;
                                    mFl_quota_full.setLayoutParams(paramsfullshow);
                                }
                            }, i);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < 2; i++) {
                            list_currentStepTitle.add(String.valueOf(20 * i + 20));
                        }
                        // Each step past the first adds a quarter of the bar: with mProgressWidth
                        // 400, two steps give 100, three 200, four 300 and five 400.
                        adjustwidth = mProgressWidth / 4;
                        isRequestAnimator = true;
                        break;
                    case 3:
                        for (int i = 0; i < 3; i++) {
                            list_currentStepTitle.add(String.valueOf(20 * i + 20));
                        }
                        adjustwidth = mProgressWidth / 2;
                        isRequestAnimator = true;
                        break;
                    case 4:
                        for (int i = 0; i < 4; i++) {
                            list_currentStepTitle.add(String.valueOf(20 * i + 20));
                        }
                        // Two integer divisions: with a width of 402 this is 201 + 100 = 301, one
                        // pixel short of three quarters.
                        adjustwidth = mProgressWidth / 2 + mProgressWidth / 4;
                        isRequestAnimator = true;
                        break;
                    case 5:
                        for (int i = 0; i < 5; i++) {
                            list_currentStepTitle.add(String.valueOf(20 * i + 20));
                        }
                        adjustwidth = mProgressWidth;
                        isRequestAnimator = true;
                        break;
                    default:
                        break;
                }
                if (isRequestAnimator) {
                    for (int i = 0; i <= ANIMATOR_DURATION; i += 10) {
                        // Linear ramp toward adjustwidth + 8dp. For example, with adjustwidth 200
                        // and 8dp = 16px, the width is 108px at i = 500 and 216px at i = 1000.
                        float width = (adjustwidth + Tool.dip2px(activity, 8)) / (float) ANIMATOR_DURATION * i;
                        final float finalWidth = width;
                        activity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams paramsfullshow = (RelativeLayout.LayoutParams) mFl_quota_full.getLayoutParams();
                                paramsfullshow.width = (int) finalWidth;
                                mFl_quota_full.setLayoutParams(paramsfullshow);
                            }
                        }, i);

                    }

                }
                break;
            // Hides the bar and shows the rotate panel disabled, with the spinning drawable.
            case 2:
                if (header != null) {
                    mTv_quota_auth_title.setText(header.getData());
                    mTv_quota_auth_text.setText(header.getActive_title());
                }
                mRl_quota_quth_twoimg.setVisibility(View.INVISIBLE);
                activity.dealButton(activity.getCardType());
                mRl_quota_auth_type.setVisibility(View.GONE);
                mRl_quota_auth_rotate.setVisibility(View.VISIBLE);
                // Disabled so that a click listener attached by an earlier status 3 does not fire
                // while the spin is running.
                mRl_quota_auth_rotate.setEnabled(false);
                mIv_quota_auth_rotateimg.setImageResource(R.drawable.cc_quota_rotateauth);
                // Starts the animator only if it is not already running, so each new status-2
                // update does not restart the turn.
                if (!isAuthRotate) {
                    animatorRotate.start();
                    isAuthRotate = true;
                }
                break;
            // Unlike status 2, this does not change the visibility of the auth-type view.
            case 3:
                if (header != null) {
                    mTv_quota_auth_title.setText(header.getData());
                    mTv_quota_auth_text.setText(header.getActive_title());
                }
                activity.dealButton(activity.getCardType());
                mRl_quota_quth_twoimg.setVisibility(View.INVISIBLE);
                mRl_quota_auth_rotate.setVisibility(View.VISIBLE);
                mRl_quota_auth_rotate.setEnabled(true);
                // The captured header is the parameter. When called from displayByStatus it is
                // null, so a click always takes the request branch.
                mRl_quota_auth_rotate.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        // A non-blank active URL opens it in the web view; otherwise the activity
                        // is asked to load data with request type 2.
                        if (header != null && !StringUtil.isBlank(header.getActive_url())) {
                            Intent intent = new Intent(activity, LoanWebViewActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("url", header.getActive_url());
                            activity.startActivity(intent);
                        } else {
                            LiftQuotaRequestBean requestBean = new LiftQuotaRequestBean();
                            requestBean.setType(2);
                            activity.getDataFromInet(requestBean);
                        }
                    }
                });

                // Stops the spin and puts back the static drawable.
                stopAnimator();
                break;
            default:
                break;
        }
    }

    private void textAnim(int offset) {
    }

    /**
     * Only statuses 2 and 3 do anything; any other value is ignored. The texts are set here, then
     * dealStatus runs with a null header, so its own bean text updates are skipped.
     */
    public void displayByStatus(String data, String active_title, String title, int status) {
        if (2 == status) {
            mTv_quota_auth_title.setText(data);
            mTv_quota_auth_text.setText(active_title);
            mTv_quota_title.setText(title);
            dealStatus(status, null);
        } else if (status == 3) {
            mTv_quota_auth_title.setText(data);
            mTv_quota_auth_text.setText(active_title);
            mTv_quota_title.setText(title);
            dealStatus(status, null);
        }
    }
}
