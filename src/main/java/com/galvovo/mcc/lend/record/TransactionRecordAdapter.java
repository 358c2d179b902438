/*
 * ListView adapter over the record list that the activity fills in place, so getCount always
 * reflects the list's current size. Row views are inflated once and then recycled, with their
 * child views cached in a holder kept in the view's tag. Each row shows a title, a time and a
 * status rendered from HTML. A tap opens a web view at the record's url with an empty title.
 */
package com.galvovo.mcc.lend.record;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.entity.loan.TransactionRecordListBean;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

/**
 * 借款记录adapter
 */
public class TransactionRecordAdapter extends MyBaseAdapter {

    /**
     * The caller's list is kept by reference, and the activity's later changes show after
     * notifyDataSetChanged.
     */
    private List<TransactionRecordListBean> beans;
    private LayoutInflater mInflater = null;
    Context context;

    public TransactionRecordAdapter(List<TransactionRecordListBean> data,
                                    Context context) {
        this.beans = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public TransactionRecordListBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when rows are cleared or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final TransactionRecordListBean bean = getItem(position);
        TransactionHolder transactionHolder;

        // A new row is inflated only when no recycled view is offered. A recycled view carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.transaction_record_item_list, parent, false);
            transactionHolder = new TransactionHolder();
            transactionHolder.rl_transaction = (RelativeLayout) convertView
                    .findViewById(R.id.rl_transaction);
            transactionHolder.tv_transaction_title = (TextView) convertView
                    .findViewById(R.id.tv_transaction_title);
            transactionHolder.tv_transaction_time = (TextView) convertView
                    .findViewById(R.id.tv_transaction_time);
            transactionHolder.tv_transaction_status = (TextView) convertView
                    .findViewById(R.id.tv_transaction_status);
            convertView.setTag(transactionHolder);
        } else {
            transactionHolder = (TransactionHolder) convertView.getTag();
        }

        // A null entry leaves the row's views untouched. For a recycled view, that means the text
        // and click handler of the row it last showed.
        if (bean != null) {

            transactionHolder.tv_transaction_title.setText(bean.getTitle());
            transactionHolder.tv_transaction_time.setText(bean.getTime());
            // The status is parsed as HTML, so markup from the server is styled, not shown as raw
            // text.
            transactionHolder.tv_transaction_status.setText(Html.fromHtml(bean.getText()));

            // A new listener is set on every bind, which replaces the one from the row this view
            // showed before. The tap therefore uses this position's record.
            transactionHolder.rl_transaction
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BuriedPointCount.ApplyRecord.buriedPoint("借款记录-入口");
                            Intent intent = new Intent(context, LoanWebViewActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("url", bean.getUrl());
                            context.startActivity(intent);

                        }
                    });
        }

        return convertView;

    }

    class TransactionHolder {

        private RelativeLayout rl_transaction;

        private TextView tv_transaction_title;

        private TextView tv_transaction_time;

        private TextView tv_transaction_status;
    }

}
