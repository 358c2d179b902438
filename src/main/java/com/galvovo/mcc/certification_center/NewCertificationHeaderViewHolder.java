/*
 * Drives the header of the certification screen, which shows a quota title, a status line, an
 * optional action line and a rotating image, all found inside the top-progress layout passed in by
 * the activity. The activity feeds it a header bean through dealHeaderAndFooter, or raw strings
 * through displayByStatus, and both go through dealStatus. Status 2 spins the image and status 3
 * stops it and makes the area clickable. The holder calls back into the activity to update its
 * button and to start a new request, so it relies on that activity for its whole lifetime.
 */
package com.galvovo.mcc.certification_center;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaHeaderBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;

public class NewCertificationHeaderViewHolder {

    private TextView mTv_quota_title;
    private TextView mTv_quota_auth_title;
    private TextView mTv_quota_auth_text;
    /**
     * Image turned by animatorRotate while status 2 is showing.
     */
    private ImageView mIv_quota_auth_rotateimg;
    private RelativeLayout mRl_quota_auth_rotate;
    private RelativeLayout mRl_quota_auth_topprogress;
    private ImageView mIv_quota_auth_bg_img;

    private ObjectAnimator animatorRotate;
    /**
     * Set when the rotation is started so that repeated status-2 updates do not call start()
     * again, and cleared by stopAnimator so a later status 2 can restart it.
     */
    private boolean isAuthRotate;
    private LiftQuotaHeaderBean header;
    private NewCertificationCenterActivity activity;
    private int mStatus;

    public NewCertificationHeaderViewHolder(NewCertificationCenterActivity context, RelativeLayout topProgress) {
        this.activity = context;
        mRl_quota_auth_topprogress = topProgress;
        // Views are looked up and the animator is built here, so every public method can use them
        // right after construction.
        init();
    }

    public RelativeLayout getRootView() {
        return mRl_quota_auth_topprogress;
    }

    private void init() {
        initView();
        initAnimator();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRl_quota_auth_rotate = $(R.id.rl_quota_auth_rotate);
        mIv_quota_auth_rotateimg = $(R.id.iv_quota_auth_rotateimg);
        mIv_quota_auth_bg_img = $(R.id.iv_quota_auth_bg_img);
        mTv_quota_auth_title = $(R.id.tv_quota_auth_title);
        mTv_quota_auth_text = $(R.id.tv_quota_auth_text);
        mTv_quota_title = $(R.id.tv_quota_title);
    }

    /**
     * Generic lookup limited to the header layout; the return type comes from the field it is
     * assigned to, so a wrong layout type fails with a ClassCastException at that assignment.
     */
    private <T extends View> T $(@IdRes int resId) {
        return (T) mRl_quota_auth_topprogress.findViewById(resId);
    }

    private void initAnimator() {
        //旋转动画
        animatorRotate = ObjectAnimator.ofFloat(mIv_quota_auth_rotateimg, "rotation", 360f);
        // -1 repeats without end, so the spin lasts until stopAnimator ends it; each turn takes
        // 1200 ms at constant speed.
        animatorRotate.setRepeatCount(-1);
        animatorRotate.setDuration(1200);
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        animatorRotate.setInterpolator(mLinearInterpolator);
    }

    private void stopAnimator() {
        // Resets the image drawable so the stopped state looks the same whatever angle the spin
        // ended at.
        mIv_quota_auth_rotateimg.setImageResource(R.drawable.cc_quota_head_rotateauth);
        animatorRotate.end();
        isAuthRotate = false;
        mIv_quota_auth_rotateimg.clearAnimation();
    }

    /**
     * A null bean is ignored and the header keeps its current state; a non-null bean makes the
     * header visible even if it was hidden.
     */
    public void dealHeaderAndFooter(LiftQuotaHeaderBean headerbean) {
        this.header = headerbean;
        if (headerbean != null) {
            mStatus = headerbean.getStatus();
            mTv_quota_title.setText(headerbean.getTitle());
            mRl_quota_auth_topprogress.setVisibility(View.VISIBLE);
            dealStatus(mStatus, headerbean);
        }
    }

    public void resume2InitStatus() {
    }

    /**
     * Texts are filled only when a bean is given, because displayByStatus sets them itself and
     * passes null.
     */
    private void dealStatus(int status, final LiftQuotaHeaderBean headerbean) {
        switch (status) {
            case 1:
                if (headerbean != null) {
                    mTv_quota_auth_title.setText(headerbean.getData());
                    mTv_quota_auth_text.setVisibility(View.GONE);
                }
                // Status 1 only updates text and disables clicks; it neither starts nor stops the
                // animation.
                mRl_quota_auth_rotate.setEnabled(false);
                break;
            case 2:
                if (headerbean != null) {
                    mTv_quota_auth_title.setText(headerbean.getData());
                    mTv_quota_auth_text.setVisibility(View.GONE);
                }
                activity.dealButton(activity.getCardType());
                mRl_quota_auth_rotate.setEnabled(false);
                mIv_quota_auth_bg_img.setImageResource(R.drawable.cc_quota_head_not);
                if (!isAuthRotate) {
                    animatorRotate.start();
                    isAuthRotate = true;
                }
                break;
            //可操作
            case 3:
                if (headerbean != null) {
                    mTv_quota_auth_title.setText(headerbean.getData());
                    mTv_quota_auth_text.setText(headerbean.getActive_title());
                    mTv_quota_auth_text.setVisibility(View.VISIBLE);
                }
                activity.dealButton(activity.getCardType());
                mRl_quota_auth_rotate.setEnabled(true);
                mRl_quota_auth_rotate.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Called from displayByStatus, headerbean is null here, so a click always
                        // sends a type-2 request to the activity instead of opening a page; with a
                        // bean that has a non-blank active URL, the page opens in the web view
                        // with an empty title.
                        if (headerbean == null || StringUtil.isBlank(headerbean.getActive_url())) {
                            LiftQuotaRequestBean bean = new LiftQuotaRequestBean();
                            bean.setType(2);
                            activity.getDataFromInet(bean);
                        } else {
                            Intent intent = new Intent(activity, LoanWebViewActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("url", headerbean.getActive_url());
                            activity.startActivity(intent);
                        }
                    }
                });
                stopAnimator();
                break;
            default:
                break;

        }
    }

    /**
     * 审核状态即时根据返回状态显示
     */
    public void displayByStatus(String data, String activeTitle, String title,
                                int status) {
        // Statuses other than 2 and 3 change nothing here, so status 1 can only be applied through
        // dealHeaderAndFooter.
        if (2 == status) {
            mTv_quota_auth_title.setText(data);
            mTv_quota_auth_text.setVisibility(View.GONE);
            mTv_quota_title.setText(title);
            dealStatus(status, null);
        } else if (status == 3) {
            mTv_quota_auth_title.setText(data);
            mTv_quota_auth_text.setVisibility(View.VISIBLE);
            mTv_quota_auth_text.setText(activeTitle);
            mTv_quota_title.setText(title);
            dealStatus(status, null);
        }
    }
}
