/*
 * Shows a paged list of transaction records fetched from the loan API, with pull-down to reload
 * page 1 and pull-up to fetch the next page. The pull listener and the empty-view retry set the
 * page counter and call requestData. One shared callback then merges each reply into mbean, steps
 * the counter back when a page adds nothing usable, and switches between the list and the empty or
 * no-connection view. The empty view's confirm button returns to MainActivity and asks it to
 * change tab.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.events.ChangeTabMainEvent;
import com.galvovo.mcc.lend.record.TransactionRecordAdapter;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.loan.TransactionBean;
import com.galvovo.mcc.repository.http.entity.loan.TransactionRecordListBean;
import com.galvovo.mcc.repository.http.param.loan.TransactionRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZshsTransactionRecordActivity extends MyBaseActivity {
    private ToolBarTitleView toolBarTitleView;

    private PullToRefreshListView refreshListView;
    private TransactionRecordAdapter mAdapter;
    private LinearLayout mLayout_nodata;
    public NoDataViewHolder noDataViewHolder;
    private TransactionBean mTransactionBean;
    /**
     * Rows handed to the adapter at construction; the callback replaces them when page is 1 and
     * otherwise appends, then calls notifyDataSetChanged.
     */
    private List<TransactionRecordListBean> mbean = new ArrayList<>();
    /**
     * 1-based number of the last requested page; the callback reads this field, not the request
     * argument, to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Sent as the request's page size and reused as the full-page threshold: a reply with fewer
     * items turns pull-up loading off.
     */
    private int pageSize = 10;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_transaction_record);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh);
        mLayout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
        mAdapter = new TransactionRecordAdapter(mbean, this);
        refreshListView.setAdapter(mAdapter);
        noDataViewHolder=new NoDataViewHolder(this);
        noDataViewHolder.showConfimBtn(true);
    }

    /**
     * Empty, so no request starts here; data arrives only through the pull listener or the
     * empty-view retry.
     */
    @Override
    public void loadData() {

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
                // The counter advances before the request; the callback steps it back on failure
                // or when nothing usable comes back.
                page++;
                requestData(page);
            }

            @Override
            public void onPullDownRefresh() {
                page = 1;
                requestData(page);
            }
        });
        noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {
            @Override
            public void onEmotionClick() {
                // Retry does nothing while logged out; otherwise the list is made visible again
                // and page 1 is reloaded.
                if (UserCenter.instance().getLoginStatus()) {
                    refreshListView.setVisibility(View.VISIBLE);
                    page = 1;
                    requestData(page);
                }
            }

            @Override
            public void onConfirmClick() {
                SPApi.app().setNowLendBtnPoint(true);
                BuriedPointCount.AReturn.buriedPoint("还款-马上申请");
                Intent intent = new Intent(ZshsTransactionRecordActivity.this, MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and removes activities
                // above it instead of stacking a new one; the event posted next switches it to the
                // Recycling tab.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventBus.getDefault().post(new ChangeTabMainEvent(FragmentFactory.FragmentStatus.Recycling));
                finish();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        BuriedPointCount.ApplyRecord.buriedPoint("借款记录页面事件");
        // Runs on every resume, not just the first, so returning to this screen reapplies the
        // list's auto-refresh setting.
        refreshListView.setIsNeedAutoRefresh(true, true, 500);
    }

    HttpCallback<TransactionBean> getTranactionListener = new HttpCallback<TransactionBean>() {
        @Override
        public void onSuccess(int code, String message, TransactionBean data) {
            refreshListView.onFinishRefresh();
            mTransactionBean = data;
            // A null body or a null item list falls to the else branch and is shown as a network
            // error.
            if (mTransactionBean != null && mTransactionBean.getItem() != null) {
                if (page == 1) {
                    mbean.clear();
                    mbean.addAll(mTransactionBean.getItem());
                } else {
                    mbean.addAll(mTransactionBean.getItem());
                }
                //如果返回的数据不足一页，则停止加载
                if (mTransactionBean.getItem().size() < pageSize) {
                    refreshListView.setPullLoadEnable(false);
                } else {
                    refreshListView.setPullLoadEnable(true);
                }
                //总数据不足一页时回退页码
                if (mAdapter.getCount() < pageSize && page > 1) {
                    // Example: page 1 held 6 rows and page 2 brings 2, so the count of 8 is below
                    // 10 and page drops back to 1; had page 1 held 10, page would stay at 2.
                    page--;
                }
                // No rows at all: the counter steps back when above 1 and the list is swapped for
                // the empty view with the no-records message.
                if (mAdapter.getCount() < 1) {
                   if(page>1){
                       page--;
                   }
                    refreshListView.setVisibility(View.GONE);
                    mLayout_nodata.setVisibility(View.VISIBLE);
                    noDataViewHolder.setInfo(R.mipmap.image_common_no_content,"您还没有回收记录哦～");
                } else {
                    refreshListView.setVisibility(View.VISIBLE);
                    mLayout_nodata.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                refreshListView.onFinishRefresh();
                if (page > 1) {
                    page--;
                }
                showToast("网络出错,请稍候再试");
                refreshListView.setVisibility(View.GONE);
                mLayout_nodata.setVisibility(View.VISIBLE);
                noDataViewHolder.setNoConnet();
            }
        }

        @Override
        public void onFailed(HttpError error) {
            refreshListView.onFinishRefresh();
            //如果此次获取数据发生网络错误，则page不加载，再度回到page
            if (page > 1) {
                page--;
            }
            // On failure, rows from earlier pages are dropped as well, so the no-connection view
            // replaces the whole list.
            mbean.clear();
            mAdapter.notifyDataSetChanged();
            showToast("网络出错,请稍候再试");
            refreshListView.setVisibility(View.GONE);
            mLayout_nodata.setVisibility(View.VISIBLE);
            noDataViewHolder.setNoConnet();
        }
    };

    /**
     * The parameter hides the field page: the request uses the argument while the callback reads
     * the field, and every shown caller passes the field itself.
     */
    private void requestData(int page) {
        TransactionRequestBean bean = new TransactionRequestBean();
        bean.setPage(page);
        bean.setPagsize(pageSize);
        HttpApi.loan().getMyLoanOrders(this, bean, getTranactionListener);
    }
}
