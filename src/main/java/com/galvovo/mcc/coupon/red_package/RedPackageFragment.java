/*
 * Shows the user's red packages in a pull-to-refresh list backed by RedPackageAdapter.
 * onCreateView builds the views and listeners, then requests an auto refresh whose pull-down
 * callback calls getData. That result either fills the adapter or, through connectException, hides
 * the list behind the no-data view. Tapping the no-data view's emotion area shows the list again
 * and reloads it.
 */
package com.galvovo.mcc.coupon.red_package;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.RedPackageFragmentListBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

/**
 * 红包
 */
public class RedPackageFragment extends MyBaseFragment {

    private View mView;
    private PullToRefreshListView mRefreshListView;
    private RedPackageAdapter mBenefitAdapter;
    private NoDataViewHolder noDataViewHolder;

    private static final int TYPE_NO_DATA = 0;//无记录
    private static final int TYPE_NO_CONN = 1;//无网络
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.benefit_redpackage_fragment, null);
        initView();
        initLisenter();
        // Requested after initLisenter so the pull-down listener that calls getData is attached
        // first.
        mRefreshListView.setIsNeedAutoRefresh(true, true,500);
        return mView;
    }

    private void initView() {
        noDataViewHolder = new NoDataViewHolder(mView);
        // The confirm button is hidden; retrying goes through onEmotionClick.
        noDataViewHolder.getConfirmBtn().setVisibility(View.GONE);
        mRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.refresh);
        mBenefitAdapter = new RedPackageAdapter(getActivity());
        mRefreshListView.setAdapter(mBenefitAdapter);
        // Only pull-down refresh is used, so onPullUpLoad is left empty.
        mRefreshListView.setPullLoadEnable(false);
    }

    private void initLisenter() {
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // The list was hidden by connectException and must be shown again before the
                // reload fills it.
                mRefreshListView.setVisibility(View.VISIBLE);
                mRefreshListView.setIsNeedAutoRefresh(true, true,500);
            }

            @Override
            public void onConfirmClick() {

            }
        });

    }
    /**
     * Loads all red packages in one request. A non-empty list goes to the adapter, an empty list
     * shows the no-record page, and null data or a failure shows a toast and the no-connection
     * page.
     */
    private void getData() {
        HttpApi.coupon().getMyPacket(this, new BaseRequestBean(), new HttpCallback<RedPackageFragmentListBean>() {
            @Override
            public void onSuccess(int code, String message, RedPackageFragmentListBean data) {
                // The refresh indicator is finished first so it stops in every branch.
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
        // Hides the list for both empty states; a type matching neither constant only hides it.
        mRefreshListView.setVisibility(View.GONE);
        if(type == TYPE_NO_DATA){
            noDataViewHolder.setNoRecord();
        }else if(type == TYPE_NO_CONN){
            noDataViewHolder.setNoConnet();
        }
    }

}
