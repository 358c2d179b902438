/*
 * Drives the loan application panel of the lending home screen, working on views found inside a
 * root layout it is given. The server data arrives through setData, and showContentView then fills
 * the amount labels, the seek bar and the button. The seek bar has 100 progress units per entry of
 * the server's amount list, and the selected entry, divided by 100, becomes loanMoney. The button
 * sends the user to login or certification, or asks for a loan confirmation and opens the confirm
 * screen. setData must run before showContentView, which reads bean without a null check.
 */
package com.galvovo.mcc.lend.main_page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.lend.LendFragment;
import com.galvovo.mcc.lend.confirm.LendConfirmLoanActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanResponseBean;
import com.galvovo.mcc.repository.http.param.loan.ConfirmLoanRequestBean;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.bar.HomeSeekBar;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.ViewUtil;
import com.socks.library.KLog;

import java.util.List;

public class ApplyLoanViewHolder {
    private int loanMoney;
    /**
     * setData replaces this default with the server's amount_days.
     */
    private int loanDay = 14; // 默认情况下借款时限期限为14天
    /**
     * Null until setData. Until then the slider listener and the button handler do nothing with
     * amounts.
     */
    private NewHomeIndexResponseBean bean;

    private final LinearLayout root;
    private LendFragment fragment;
    private TextView tv_money;
    private HomeSeekBar hsb_selected_money;
    private TextView tv_rent_btn;
    private TextView tv_loan_day;
    private TextView tv_min_money, tv_max_money;

    /**
     * The views must already be inside root, because they are looked up and their listeners
     * attached at once.
     */
    public ApplyLoanViewHolder(LendFragment fragment, LinearLayout root) {
        this.fragment = fragment;
        this.root = root;
        initView();
        initLisenter();
    }

    private void initView() {
        tv_money = $(R.id.tv_money);
        hsb_selected_money = $(R.id.hsb_selected_money);
        tv_rent_btn = $(R.id.tv_rent_btn);
        tv_loan_day = $(R.id.tv_loan_day);
        tv_min_money = $(R.id.tv_min_money);
        tv_max_money = $(R.id.tv_max_money);
    }

    /**
     * The cast is unchecked, so the assignment target decides the type. A view of another class
     * throws ClassCastException at the caller.
     */
    private <T> T $(@IdRes int id) {
        return (T) root.findViewById(id);
    }

    private void initLisenter() {
        // The thumb is 30 dp square when ConvertUtil.getScreenWidth reports 480 or less, and 70 dp
        // square otherwise.
        int side;
        if (ConvertUtil.getScreenWidth(fragment.getContext()) <= 480)
            side = ConvertUtil.dip2px(fragment.getContext(), 30);
        else
            side = ConvertUtil.dip2px(fragment.getContext(), 70);


        Drawable d = ConvertUtil.getNewDrawable(fragment.getContext(), R.drawable.icon_seekbar_thumb, side, side);

        hsb_selected_money.setThumb(d);
        // With no padding and no thumb offset, the thumb sits flush with the ends of the bar
        // instead of inset from them.
        hsb_selected_money.setPadding(0, 0, 0, 0);
        hsb_selected_money.setThumbOffset(0);
        hsb_selected_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to the nearest multiple of 100 when the finger lifts. For example, 149
                // becomes 199 / 100 * 100 = 100, and 150 becomes 200. The new progress calls
                // onProgressChanged again, this time with the snapped value.
                hsb_selected_money.setProgress(((hsb_selected_money.getProgress() + 50) / 100) * 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bean != null) {
                    List<String> amounts = bean.getAmounts();
                    if (amounts != null && !amounts.isEmpty()) {
                        // Rounds to the nearest entry, so progress 249 gives index 2. An index
                        // past the end is clamped to the last entry. parseInt throws if an entry
                        // is not an integer.
                        int index = ((progress + 50) / 100);
                        if (index >= amounts.size()) {
                            index = amounts.size() - 1;
                        }
                        loanMoney = Integer.parseInt(amounts.get(index)) / 100;
                        tv_money.setText(String.valueOf(loanMoney));
                    } else {
                        KLog.e("amounts is null or empty");
                    }
                }
            }
        });

        tv_rent_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Login is checked before anything else, so a logged-out user goes to login
                // whatever the button state is.
                if (!UserCenter.instance().getLoginStatus()) {
                    UserCenter.instance().toLogin(fragment.getActivity());
                    return;
                }
                if (bean != null) {
                    // The tap is counted only when data has loaded, and before the state decides
                    // what happens.
                    BuriedPointCount.loan.buriedPoint("借款首页-极速申请按钮");
                    int state = bean.getAmount_button();
                    switch (state) {
                        case 0://默认保持原样，未登录
                            UserCenter.instance().toLogin(fragment.getActivity());
                            break;
                        case 1://可以借款
                            if (checkCanLoan()) {
                                toLoan();
                            }
                            break;
                        case 2://实名认证
                            Intent intent = new Intent(fragment.getActivity(), CertificationCenterActivity.class);
                            fragment.startActivityToLogin(intent);
                            break;
                        case 3://申请中
                            break;
                        default:
                            KLog.d("xuyt", "error amount button state:" + bean.getAmount_button());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only the first failing check shows a toast, in this order: money, period, then data.
     * loanMoney stays 0 until the slider or a single-amount list sets it.
     */
    private boolean checkCanLoan() {
        if (loanMoney <= 0) {
            fragment.showToast("借款金额错误");
        } else if (loanDay <= 0) {
            fragment.showToast("借款期限错误");
        } else if (bean == null) {
            fragment.showToast("网络数据错误，请刷新重试");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 去借款，直接请求借款确认接口
     */
    private void toLoan() {
        // The request takes the current loanMoney and loanDay. The loading dialog shown here is
        // hidden in both callbacks. A success with no item hides it and opens nothing.
        ConfirmLoanRequestBean requestBean = new ConfirmLoanRequestBean();
        requestBean.setMoney(loanMoney);
        requestBean.setPeriod(loanDay);
        requestBean.setCard_type(1);
        MyApplication.loadingDefault(fragment.getActivity());
        HttpApi.loan().getConfirmLoan(fragment, requestBean, new HttpCallback<ConfirmLoanResponseBean>() {

            @Override
            public void onSuccess(int code, String msg, ConfirmLoanResponseBean response) {
                ViewUtil.hideLoading();
                if (response != null && response.getItem() != null) {
                    Intent intent = new Intent(fragment.getActivity(), LendConfirmLoanActivity.class);
                    intent.putExtra("BEAN", response.getItem());
                    fragment.startActivity(intent);
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                fragment.showToast(error.getErrMessage());
            }

        });
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    /**
     * bean must be non-null. No view is refreshed here, so showContentView has to follow.
     */
    public void setData(NewHomeIndexResponseBean bean) {
        this.bean = bean;
        loanDay = bean.getAmount_days();
    }

    /**
     * When the amount list is null or empty, the money and period views keep their old content.
     * The button is refreshed in every case.
     */
    public void showContentView() {
        if (bean.getAmounts() != null && !bean.getAmounts().isEmpty()) {
            initMoneyViews();
            initTimeLimitView();
        }
        initRentButton();
    }

    private void initMoneyViews() {
        String min = "0";
        String max = "0";
        int maxProgress = 0;
        List<String> amounts = bean.getAmounts();
        if (amounts != null && !amounts.isEmpty()) {
            // A single amount cannot span a slider, so min and max come from amounts_min and
            // amounts_max, the bar has no range and the amount is set here: a bar already at max 0
            // and progress 0 fires no change.
            if (amounts.size() == 1) {
                // Both bounds are divided by 100, the same as the amounts themselves. For example,
                // 50000 shows as 500.
                min = bean.getAmounts_min() / 100 + "";
                max = bean.getAmounts_max() / 100 + "";
                maxProgress = 0;
                loanMoney = Integer.parseInt(amounts.get(0)) / 100;
                tv_money.setText(String.valueOf(loanMoney));
            } else {
                // For example, 3 amounts give a max of 200, with 0, 100 and 200 selecting entries
                // 0, 1 and 2.
                maxProgress = (amounts.size() - 1) * 100;
                min = Integer.parseInt(amounts.get(0)) / 100 + "";
                max = Integer.parseInt(amounts.get(amounts.size() - 1)) / 100 + "";
            }
        }
        tv_min_money.setText(min);
        tv_max_money.setText(max);
        hsb_selected_money.setMax(maxProgress);
        // Starting at max selects the last entry. When this changes the progress, the listener
        // sets loanMoney and tv_money.
        hsb_selected_money.setProgress(maxProgress);
    }

    private void initTimeLimitView() {
        tv_loan_day.setText("借款期限: (" + loanDay + "天)");
    }

    /**
     * The theme colour is set first because the disabled branch changes it. A later call with an
     * enabled state therefore restores it.
     */
    private void initRentButton() {
        tv_rent_btn.setTextColor(fragment.getResources().getColor(R.color.theme_color));
        // States 0, 1 and 2 keep the button enabled. State 3 and any unknown value disable it and
        // show the sold-out text.
        switch (bean.getAmount_button()) {
            case 0://默认保持原样
                tv_rent_btn.setEnabled(true);
                tv_rent_btn.setText("登录发现额度惊喜");
                break;
            case 1://可以借款
                tv_rent_btn.setEnabled(true);
                tv_rent_btn.setText("极速申请");
                break;
            case 2://实名认证
                tv_rent_btn.setEnabled(true);
                tv_rent_btn.setText("极速申请");
                break;
            case 3://申请中
            default:
                tv_rent_btn.setEnabled(false);
                tv_rent_btn.setTextColor(Color.parseColor("#25e8ca"));
                tv_rent_btn.setText("今日额度已抢完");
                break;
        }
    }

    /**
     * root must already have layout parameters, because getLayoutParams returns null for a view
     * that has none.
     */
    public void changeLayout(int height) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        lp.height = height;
        root.setLayoutParams(lp);
    }
}
