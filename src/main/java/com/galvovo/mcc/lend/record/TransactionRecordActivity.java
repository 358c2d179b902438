/*
 * Shows the user's loan records in a pull-to-refresh list, 10 per page. Pull-down sets page to 1
 * and pull-up increments it, and both send the same request. One shared callback then clears or
 * appends rows in mbean, the list the adapter also holds. The page counter is stepped back when a
 * later page fails or leaves too few rows, so the next pull-up asks for that page again. Each time
 * the screen resumes, the list is asked to refresh itself. Empty results and errors show a popup
 * whose refresh action triggers it again.
 */
package com.galvovo.mcc.lend.record;

import android.os.Bundle;
import android.view.View;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.loan.TransactionBean;
import com.galvovo.mcc.repository.http.entity.loan.TransactionRecordListBean;
import com.galvovo.mcc.repository.http.param.loan.TransactionRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.util.CommonPopupWindowUtil;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款记录
 */
public class TransactionRecordActivity extends MyBaseActivity {


    private ToolBarTitleView toolBarTitleView;

    private PullToRefreshListView refreshListView;

    private TransactionRecordAdapter mAdapter;
    /**
     * The adapter holds this exact list, so it is changed only in place. Assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<TransactionRecordListBean> mbean = new ArrayList<>();
    private TransactionBean mTransactionBean;
    /**
     * The page most recently requested. The callback reads it to decide between replacing and
     * appending rows, and it may step it back.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.transaction_record_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh);
        mAdapter = new TransactionRecordAdapter(mbean, this);
        refreshListView.setAdapter(mAdapter);
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        refreshListView.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullUpLoad() {
                // The page is incremented before the request. The callback undoes this when the
                // page fails or comes back short.
                page++;
                requestData(page);
            }

            @Override
            public void onPullDownRefresh() {
                page = 1;
                requestData(page);
            }
        });

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        BuriedPointCount.ApplyRecord.buriedPoint("借款记录页面事件");
        refreshListView.setIsNeedAutoRefresh(true, true, 500);
    }

    private void requestData(int page) {
        TransactionRequestBean bean = new TransactionRequestBean();
        bean.setPage(page);
        bean.setPagsize(pageSize);
        HttpApi.loan().getMyLoanOrders(TransactionRecordActivity.this, bean, getTranactionListener);
    }

    /**
     * Reads the page field when the response arrives, not the page value that was sent with the
     * request.
     */
    HttpCallback<TransactionBean> getTranactionListener = new HttpCallback<TransactionBean>() {
        @Override
        public void onSuccess(int code, String msg, TransactionBean mTransaction) {
            refreshListView.onFinishRefresh();
            mTransactionBean = mTransaction;
            if (mTransactionBean != null && mTransactionBean.getItem() != null) {
                // Page 1 replaces all rows, and later pages append.
                if (page == 1) {
                    mbean.clear();
                    mbean.addAll(mTransactionBean.getItem());
                } else {
                    mbean.addAll(mTransactionBean.getItem());
                }
                // A page shorter than pageSize, for example 7 rows, means there is nothing more to
                // load, so pull-up is turned off.
                if (mTransactionBean.getItem().size() < pageSize) {
                    refreshListView.setPullLoadEnable(false);
                } else {
                    refreshListView.setPullLoadEnable(true);
                }
                // Compares the total rows shown, not the size of this page. A total under 10 on a
                // later page steps page back.
                if (mAdapter.getCount() < pageSize && page > 1) {
                    page--;

                }
                // No rows at all shows the no-record popup in place of an empty list.
                if (mAdapter.getCount() < 1) {
                    if (page > 1) {
                        page--;
                    }
                    connectException(null, CommonPopupWindowUtil.TAG_POP_STYLE_NORECORD);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A missing body or item is handled like a network failure, but the rows already
                // shown are kept.
                refreshListView.onFinishRefresh();
                if (page > 1) {
                    page--;
                }
                showToast("网络出错,请稍候再试");
                connectException(null, CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
            }

        }

        @Override
        public void onFailed(HttpError error) {
            refreshListView.onFinishRefresh();
            // A failed later page is rolled back and keeps the rows shown; a failed first page empties the list.
            if (page > 1) {
                page--;
            } else {
                mbean.clear();
            }
            mAdapter.notifyDataSetChanged();
            showToast("网络出错,请稍候再试");
            connectException(null, CommonPopupWindowUtil.TAG_POP_STYLE_NOCONNECT);
        }
    };

    /**
     * Every call here passes a null error, so the popup is chosen only by style. Its refresh
     * action starts the list's auto-refresh with a delay argument of 0.
     */
    private void connectException(HttpError error, String style) {
        CommonPopupWindowUtil.showDefaultPopWin(this, error, new CommonPopupWindowUtil.IOnTouchRefresh() {
            @Override
            public void refresh() {
                refreshListView.setIsNeedAutoRefresh(true, true, 0);

            }
        }, style);
    }


}
