/*
 * Shows the user's cash vouchers in a pull-to-refresh list and, when one is chosen, fetches the
 * repayments it can be applied to and opens a CashVoucherDialog for them. onCreateView builds the
 * views, wires the listeners, then requests an auto refresh; the pull-down listener calls getData.
 * That result either fills CashVoucherAdapter or, through connectException, hides the list behind
 * the no-data view. Tapping that view's emotion area shows the list again and refreshes it, and
 * using a voucher in the dialog also refreshes the list.
 */
package com.galvovo.mcc.coupon.cash_voucher;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherListBean;
import com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.SelectorRepayRequestBean;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.base.MyBaseAdapter;

/**
 * 代金券
 */
public class CashVoucherFragment extends MyBaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up the list and the no-data views inside
     * it.
     */
    private View mView;
    private PullToRefreshListView mRefreshListView;
    private CashVoucherAdapter mBenefitAdapter;
    private NoDataViewHolder noDataViewHolder;

    /**
     * Values passed to connectException to choose which empty state the no-data view shows.
     */
    private static final int TYPE_NO_DATA = 0;//无记录
    private static final int TYPE_NO_CONN = 1;//无网络
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.benefit_voucher_fragment, null);
        initView();
        initLisenter();
        // Requested only after initView and initLisenter, so the adapter and the pull-down
        // listener that calls getData are already attached.
        mRefreshListView.setIsNeedAutoRefresh(true, true,500);
        return mView;
    }

    private void initView() {
        noDataViewHolder = new NoDataViewHolder(mView);
        // The no-data view serves only as a status page here; retrying goes through its emotion
        // click, not the confirm button.
        noDataViewHolder.getConfirmBtn().setVisibility(View.GONE);
        mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.refresh);
        mBenefitAdapter = new CashVoucherAdapter(getActivity());
        mRefreshListView.setAdapter(mBenefitAdapter);
        // Only pull-down refresh is used because the whole list comes in one request, so
        // onPullUpLoad stays empty.
        mRefreshListView.setPullLoadEnable(false);
    }

    private void initLisenter() {
        mBenefitAdapter.setOnItemSelectEvent(new MyBaseAdapter.OnItemSelectEvent() {
            @Override
            public void selected(Object bean, int pos) {
                // The adapter hands back its row object, cast to CashVoucherBean; the position is
                // not used.
                getRepayList((CashVoucherBean) bean);
            }
        });

        mRefreshListView.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullDownRefresh() {
                getData();
            }

            @Override
            public void onPullUpLoad() {

            }
        });

        noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {
            @Override
            public void onEmotionClick() {
                // connectException hid the list, so it is made visible again before the refresh
                // reloads it.
                mRefreshListView.setVisibility(View.VISIBLE);
                mRefreshListView.setIsNeedAutoRefresh(true, true,500);
            }

            @Override
            public void onConfirmClick() {

            }
        });

    }

    /**
     * Loads the repayments a voucher can be applied to and opens the selection dialog for them. A
     * blank coupon id makes this a no-op: no loading is shown and no request is sent.
     */
    private void getRepayList(final CashVoucherBean voucherBean){
        if(!StringUtil.isBlank(voucherBean.getCoupon_id())){
            MyApplication.loadingDefault(getActivity());
            final SelectorRepayRequestBean requestBean = new SelectorRepayRequestBean();
            requestBean.setCoupon_id(voucherBean.getCoupon_id());

            HttpApi.coupon().getRepaymentList4UserLoan(this, requestBean, new HttpCallback<SelectorRepayResponseBean>() {
                @Override
                public void onSuccess(int code, String message, SelectorRepayResponseBean data) {
                    // The loading opened above is closed in both callbacks, so it is gone before
                    // the dialog or toast appears.
                    ViewUtil.hideLoading();
                    // A null body or a null item list is treated like a network error; an empty
                    // list still opens the dialog.
                    if(data != null && data.getItem() != null){
                        new CashVoucherDialog(getActivity())
                                .setVoucherBean(voucherBean)
                                .setSelectList(data.getItem())
                                .setOnVoucherUseEvent(new CashVoucherDialog.VoucherUseEvent() {
                                    @Override
                                    public void onVoucherUse() {
                                        // After a voucher is used, the list is reloaded so the
                                        // voucher's new state shows.
                                        mRefreshListView.setIsNeedAutoRefresh(true, true, 500);
                                    }
                                })
                                .builder().show();
                    }else{
                        ToastUtil.showToast(getContext(),"网络出错,请稍候再试");
                    }
                }

                @Override
                public void onFailed(HttpError error) {
                    ViewUtil.hideLoading();
                    ToastUtil.showToast(getContext(),error.getErrMessage());
                }
            });
        }
    }

    /**
     * Fetches the full voucher list. A non-empty list fills the adapter, an empty list shows the
     * no-record page, and null data or a failed call shows a toast and the no-connection page.
     */
    private void getData() {
        HttpApi.coupon().getMyPacketSlow(this, new BaseRequestBean(), new HttpCallback<CashVoucherListBean>() {
            @Override
            public void onSuccess(int code, String message, CashVoucherListBean data) {
                // Ends the pull-to-refresh indicator before any branch, so it stops even when the
                // result is empty or missing.
                mRefreshListView.onFinishRefresh();
                if (data != null && data.getItem() != null) {
                    if (data.getItem().size() < 1) {
                        connectException(TYPE_NO_DATA);
                    } else {
                        mBenefitAdapter.setData(data.getItem());
                    }
                } else {
                    showToast("网络出错,请稍候再试");
                    connectException(TYPE_NO_CONN);
                }
            }
            @Override
            public void onFailed(HttpError error) {
                Log.w("packet", "error");
                mRefreshListView.onFinishRefresh();
                showToast(error.getErrMessage());
                connectException(TYPE_NO_CONN);
            }
        });
    }

    /**
     * 信息错误提示
     *
     * @param type 0:无记录 1:无网络
     */
    private void connectException(int type) {
        // Hides the list so only the no-data view is seen; the list is shown again only in
        // onEmotionClick. Any type other than the two constants just hides the list.
        mRefreshListView.setVisibility(View.GONE);
        if(type == TYPE_NO_DATA){
            noDataViewHolder.setNoRecord();
        }else if(type == TYPE_NO_CONN){
            noDataViewHolder.setNoConnet();
        }
    }

}
