/*
 * Shows the user's repayment list as a paged pull-to-refresh list inside a RepaymentFragment. init
 * must run first: it stores the fragment, adds a header row, binds a RepaymentAdapter to the list
 * mbean and wires the pulls, where pulling down resets page to 1 and pulling up advances it. Each
 * pull calls requestData, which asks the repay API for one page of pageSize items. The callback
 * then replaces or extends mbean, keeps a "bottom" marker row at its end, turns further loading on
 * or off, and updates the fragment's status, no-data, no-network, voucher and calendar helpers.
 */
package com.galvovo.mcc.repayment.dataview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repayment.adapter.RepaymentAdapter;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentBean;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentListBean;
import com.galvovo.mcc.repository.http.param.repay.RepaymentRequestBean;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;
import com.galvovo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepaymentListView extends PullToRefreshListView implements RepaymentDataView {
    private RepaymentFragment fragment;
    private RepaymentAdapter mAdapter;
    private RepaymentBean mRepaymentBean;
    /**
     * Backing list passed to the adapter in init; the callback edits this list in place and then
     * calls notifyDataSetChanged.
     */
    private List<RepaymentListBean> mbean = new ArrayList<>();
    private int page = 1;  //页码
    private int pageSize = 10;
    public RepaymentListView(Context context) {
        this(context, null);
    }

    public RepaymentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepaymentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(RepaymentFragment fragment) {
        this.fragment = fragment;
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.repayment_item_list, null);
        addHeaderView(headerView);
        mAdapter = new RepaymentAdapter(mbean, getContext());
        setAdapter(mAdapter);
        setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullUpLoad() {
                // The page number advances before the request; the callback steps it back on
                // failure, or when the adapter count stays under pageSize.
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
    public void refresh() {
        // 自动刷新还款列表
        setIsNeedAutoRefresh(true, true, 500);
    }
    private void requestData(int page) {
        // Clears an earlier empty state before each new page is requested.
        fragment.noDataViewHolder.setVisibility(View.GONE);
        RepaymentRequestBean bean = new RepaymentRequestBean();
        bean.setPage(page);
        bean.setPagsize(pageSize);
        HttpApi.repay().getMyLoanList(fragment,bean,getRepaymentListener);
    }
    /**
     * 获取账单列表数据
     */
    HttpCallback<RepaymentBean> getRepaymentListener = new HttpCallback<RepaymentBean>() {
        @Override
        public void onSuccess(int code, String msg, RepaymentBean data) {
            // Ends the pull indicator first, even when data or its item is null and nothing else
            // runs.
            onFinishRefresh();
            mRepaymentBean = data;
            if (mRepaymentBean != null && mRepaymentBean.getItem()!= null) {
                // The count arrives as a string and is compared with "0"; for a count such as "3",
                // the status text is rebuilt around it and the number is colored.
                if (!mRepaymentBean.getItem().getCount().equals("0")) {
                    fragment.tv_repayment_status.setVisibility(View.GONE);
                    fragment.tv_repayment_status.setText("全部待还 " +mRepaymentBean.getItem().getCount()+ " 笔");
                    stringInterceptionChangeRed(fragment.tv_repayment_status,fragment.tv_repayment_status.getText().toString(),mRepaymentBean.getItem().getCount(),mRepaymentBean.getItem().getCount());
                }else {
                    fragment.tv_repayment_status.setVisibility(View.GONE);
                }
                if (page == 1) {
                    fragment.removeStatus();
                    mbean.clear();
                    mbean.addAll(mRepaymentBean.getItem().getList());
                } else {
                    // Drops earlier "bottom" marker rows before appending, so no marker is left
                    // between pages.
                    Iterator<RepaymentListBean> iterator = mbean.iterator();
                    while (iterator.hasNext()){
                        if ("bottom".equals(iterator.next().getText_tip())){
                            iterator.remove();
                        }
                    }
                    mbean.addAll(mRepaymentBean.getItem().getList());
                }
                // Adds one marker row with tip "bottom" at the end whenever the list has rows.
                if (mbean.size() > 0) {
                    RepaymentListBean bottomBean = new RepaymentListBean();
                    bottomBean.setText_tip("bottom");
                    mbean.add(bottomBean);
                }

                // A page shorter than pageSize is taken as the last one: 7 items turn pull-up
                // loading off, while 10 leave it on.
                if (mRepaymentBean.getItem().getList().size() < pageSize) {
                    setPullLoadEnable(false);
                } else {
                    setPullLoadEnable(true);
                }

                // On a later page, an adapter count under pageSize steps page back by one. For
                // example, page 2 with a count of 8 becomes page 1, so the next pull-up asks for
                // page 2 again.
                if (mAdapter.getCount() < pageSize && page > 1) {
                    page--;
                }
                if (mAdapter.getCount()<1){
                    fragment.showNodata();
                }
                mAdapter.notifyDataSetChanged();
                /**
                 * 现金券提示
                 **/
                fragment.hintCashVoucherFun.setData(mRepaymentBean.getItem().getList().size());

                /**
                 * 日历提醒
                 */
                fragment.calendarRemindFun.loadData(mRepaymentBean.getItem().getList().size());
            }

        }

        @Override
        public void onFailed(HttpError error) {
            // Hides any loading view and the pull indicator, and undoes the page advance made by a
            // pull-up.
            ViewUtil.hideLoading();
            onFinishRefresh();
            if (page > 1) {
                page--;
            }
            // Any failure empties the list, including rows from earlier pages, before the
            // no-network view is shown.
            mbean.clear();
            fragment.tv_repayment_status.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "网络出错,请稍候再试", Toast.LENGTH_LONG).show();
            fragment.showNoNetWork();
        }
    };


    /**
     * 字体颜色处理
     * @param numtext 目标文本控件
     * @param string 完整文本
     * @param startregic 第一段需变色的文字
     * @param endregic 第二段需变色的文字
     * */
    private void stringInterceptionChangeRed(TextView numtext,String string,String startregic,String endregic){
        // Colors the first occurrence of startregic with theme_color, and also the first
        // occurrence of endregic when that is non-empty. Both must occur in string; that holds
        // here because the text is built from the count, which is passed as both, so for count
        // "12" the same two characters get two spans.
        int fstart = string.indexOf(startregic);
        int fend = fstart  +  startregic.length();
        SpannableStringBuilder style=new SpannableStringBuilder(string);
        if (!"".equals(endregic) && endregic != null){
            int bstart = string.indexOf(endregic);
            int bend = bstart  +  endregic.length();
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.theme_color)),bstart,bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.theme_color)),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        numtext.setText(style);
    }
}
