/*
 * Shows the user's current loan: one pending or overdue repayment with its amounts, dates, late
 * fee and links to the detail and payment pages. It inflates its layout into itself and wires the
 * click handlers at construction. init must supply the owning RepaymentFragment before refresh,
 * because loading, the callbacks and the header resizing all go through that fragment's views.
 * refresh calls requestData, which shows the loading state and calls getMyLoanList. The callback
 * then either fills the views from the first list entry or hands off to the fragment's no-data or
 * network-error screens.
 */
package com.galvovo.mcc.repayment.dataview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshHasChildScrollView;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentBean;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentListBean;
import com.galvovo.mcc.repository.http.param.repay.RepaymentRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;

public class RepaymentItemView extends RelativeLayout implements RepaymentDataView {
    private TextView tv_debt_money;//待还金额数
    private TextView tv_debt_tips;//待还款描述
    private TextView tv_receipts;//实际到账
    private TextView tv_service_money;//服务费
    private TextView tv_loan_time;//借款期限
    private TextView tv_apply_date;//申请日期
    private TextView tv_delay_date;//延期日期
    private TextView tv_overdue_money;//逾期金额
    private TextView tv_repayment;//还款
    private LinearLayout layout_see_details;//借款详情
    private LinearLayout layout_overdue;//逾期数
    private LinearLayout ll_data;

    /**
     * Shown with its refreshing indicator while a request is in flight; both callbacks stop the
     * indicator and hide it.
     */
    private PullToRefreshHasChildScrollView pull_refresh;//下拉刷新
    /**
     * First entry of the last response with a non-zero count. It stays null until then, and the
     * click handlers do nothing while it is null.
     */
    private RepaymentListBean repaymentListBean;
    private Context context;
    View mView;
    /**
     * Set only by init; requestData, the callbacks and the header methods dereference it without a
     * null check.
     */
    RepaymentFragment fragment;

    public RepaymentItemView(Context context) {
        this(context, null);
    }

    public RepaymentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initLister, because the listeners are attached to views that
     * initView looks up.
     */
    public RepaymentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        initLister();
    }

    /**
     * Same setup as the three-argument constructor, for the API 21 overload that also takes a
     * default style resource.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RepaymentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
        initLister();
    }

    @Override
    public void init(RepaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        requestData();
    }

    HttpCallback<RepaymentBean> getRepaymentListener = new HttpCallback<RepaymentBean>() {
        @Override
        public void onSuccess(int statusCode, String msg, RepaymentBean repaymentBean) {
            // The refresh indicator is dismissed on every outcome before the content is chosen.
            pull_refresh.setVisibility(View.GONE);
            pull_refresh.onRefreshComplete();
            // A null response or item is treated as a network error, a blank or "0" count as no
            // data, and any other count as one loan to show.
            if (repaymentBean != null && repaymentBean.getItem() != null) {
                if (!StringUtil.isBlank(repaymentBean.getItem().getCount()) && !(repaymentBean.getItem().getCount().equals("0"))) {
                    // Only the first entry is shown, so the list must hold at least one entry
                    // whenever count is not blank and not "0".
                    repaymentListBean = repaymentBean.getItem().getList().get(0);       //因为出现1条待还款，或者1条逾期未还款
                    updateView();
                    // The header grows to three header heights only after the loan fields are
                    // filled.
                    setHeadViewHasDataHeight();
                    ll_data.setVisibility(View.VISIBLE);
                } else {
                    showNoData();                                           //没有数据
                }
            } else {
                showNoNetWork();                                                //网络错误
            }
        }

        @Override
        public void onFailed(HttpError error) {
            // A failure shows a toast through the fragment's activity and then the fragment's
            // network-error screen.
            pull_refresh.onRefreshComplete();
            pull_refresh.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "网络出错,请稍候再试", Toast.LENGTH_LONG).show();
            showNoNetWork();                                             //网络错误
        }
    };

    private void requestData() {
        // The screen is reset in a fixed order before the request goes out: no-data header height,
        // refresh indicator on, loan data hidden, and the fragment's no-data holder hidden. A
        // previous empty or error state therefore does not linger while loading.
        setHeadViewNoDataHeight();                  //刚打开界面，处于请求数据状态的时候，没有数据要求显示noData头
        pull_refresh.setRefreshing(true);
        ll_data.setVisibility(View.GONE);
        pull_refresh.setVisibility(View.VISIBLE);
        fragment.noDataViewHolder.setVisibility(View.GONE);
        RepaymentRequestBean params = new RepaymentRequestBean();
        HttpApi.repay().getMyLoanList(this, params, getRepaymentListener);
    }

    /**
     * 没有数据界面显示
     */
    public void showNoData() {
        fragment.showNodata();
    }

    /**
     * 网络错误界面显示
     */
    public void showNoNetWork() {
        fragment.showNoNetWork();
    }

    /**
     * 更新view
     */
    public void updateView() {
        // Does nothing until a loan has been stored.
        if (repaymentListBean != null) {
            tv_debt_money.setText(repaymentListBean.getDebt());
            tv_debt_tips.setText(Html.fromHtml(repaymentListBean.getText_tip()));
            tv_receipts.setText(repaymentListBean.getReceipts());
            tv_service_money.setText(repaymentListBean.getCounter_fee());
            // The loan term is the day count with "天" appended; a day value of "14" shows "14天".
            tv_loan_time.setText(repaymentListBean.getDay() + "天");
            tv_apply_date.setText(repaymentListBean.getLoan_time());
            tv_delay_date.setText(repaymentListBean.getPlan_fee_time());
            // The overdue block appears only when the late fee is non-blank and parses to a
            // non-zero double. "0" or "0.00" hides it, while "12.5" shows it with "12.5".
            if (!StringUtil.isBlank(repaymentListBean.getLate_fee()) && Double.parseDouble(repaymentListBean.getLate_fee()) != 0) {
                layout_overdue.setVisibility(View.VISIBLE);
                tv_overdue_money.setText(repaymentListBean.getLate_fee());
            } else {
                layout_overdue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied; addView then attaches it with this view's default layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.repayment_detail_item, null);
        tv_debt_money = (TextView) mView.findViewById(R.id.tv_debt_money);
        tv_debt_tips = (TextView) mView.findViewById(R.id.tv_debt_tips);
        tv_receipts = (TextView) mView.findViewById(R.id.tv_receipts);
        tv_service_money = (TextView) mView.findViewById(R.id.tv_service_money);
        tv_loan_time = (TextView) mView.findViewById(R.id.tv_loan_time);
        tv_apply_date = (TextView) mView.findViewById(R.id.tv_apply_date);
        tv_delay_date = (TextView) mView.findViewById(R.id.tv_delay_date);
        tv_overdue_money = (TextView) mView.findViewById(R.id.tv_overdue_money);
        tv_repayment = (TextView) mView.findViewById(R.id.tv_repayment);
        layout_see_details = (LinearLayout) mView.findViewById(R.id.layout_see_details);
        layout_overdue = (LinearLayout) mView.findViewById(R.id.layout_overdue);
        ll_data = (LinearLayout) mView.findViewById(R.id.ll_data);
        pull_refresh = (PullToRefreshHasChildScrollView) mView.findViewById(R.id.pull_to_refresh);
        addView(mView);
    }

    public void setHeadViewHasDataHeight() {
        fragment.img_NoData.setVisibility(View.GONE);
        fragment.img_hasData.setVisibility(View.VISIBLE);
        // The resize is posted to the header view so it runs after layout, when getHeight returns
        // the measured size instead of zero.
        fragment.layout_head.post(new Runnable() {
            @Override
            public void run() {
                //获取头部title的高度，没有数据的时候背景高度为1个头部，有数据的时候为3个头部
                int h = fragment.layout_head.getHeight() * 3;
                ViewGroup.LayoutParams params = fragment.img_hasData.getLayoutParams();
                params.height = h;
                fragment.img_hasData.setLayoutParams(params);
            }
        });
    }

    public void setHeadViewNoDataHeight() {
        fragment.img_hasData.setVisibility(View.GONE);
        fragment.img_NoData.setVisibility(View.VISIBLE);
        fragment.layout_head.post(new Runnable() {
            @Override
            public void run() {
                //获取头部title的高度，没有数据的时候背景高度为1个头部，有数据的时候为3个头部
                int h = fragment.layout_head.getHeight();
                ViewGroup.LayoutParams params = fragment.img_NoData.getLayoutParams();
                params.height = h;
                fragment.img_NoData.setLayoutParams(params);
            }
        });
    }

    /**
     * 页面点击事件
     */
    private void initLister() {
        layout_see_details.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing opens before a loan has loaded or when its detail url is blank.
                Boolean hasUrl = repaymentListBean != null && !StringUtil.isBlank(repaymentListBean.getUrl());
                if (hasUrl) {
                    Intent intent = new Intent(fragment.getActivity(), LoanWebViewActivity.class);
                    intent.putExtra("title", "借款详情");
                    intent.putExtra("url", repaymentListBean.getUrl());
                    fragment.startActivity(intent);
                }
            }
        });

        tv_repayment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing opens when no loan is loaded or its payment url is blank; otherwise the
                // payment page opens titled "选择还款方式".
                Boolean hasPayUrl = repaymentListBean != null && !StringUtil.isBlank(repaymentListBean.getPay_url());
                if (hasPayUrl) {
                    Intent intent = new Intent(fragment.getActivity(), LoanWebViewActivity.class);
                    intent.putExtra("title", "选择还款方式");
                    intent.putExtra("url", repaymentListBean.getPay_url());
                    fragment.startActivity(intent);
                }
            }
        });
    }
}
