/*
 * Shows the repayment list, picking one of three row layouts for each entry from its text_tip: an
 * overdue-status row, a pending-repayment date row, or a bottom logo row. getView asks
 * getItemViewType for the row's type. For a new row it builds the matching holder through
 * getViewHolder; for a reused row it reads the holder back from the row's tag. It then binds the
 * entry with setData. Each holder's constructor inflates its layout with the adapter's shared
 * inflater and tags the root with itself. The date and status rows open the entry's url in
 * LoanWebViewActivity when tapped.
 */
package com.galvovo.mcc.repayment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentListBean;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

public class RepaymentAdapter extends MyBaseAdapter {
    /**
     * Kept by reference to the caller's list; getCount, getItem and getItemViewType all index into
     * it directly.
     */
    private List<RepaymentListBean> beans;
    private Context context;
    /**
     * Created once from the constructor's context and used by every holder constructor to inflate
     * its row.
     */
    private LayoutInflater mInflater = null;
    //根据返回结果的text_tip判断
    //"text_tip"包含"已逾期"     已逾期ViewType
    //"text_tip":"bottom"       底部logoViewType
    //其他                       日期ViewType

    private static final int VIEW_TYPE_DATE = 0;
    private static final int VIEW_TYPE_STATUS = VIEW_TYPE_DATE + 1;
    private static final int VIEW_TYPE_BOTTOM = -1;
    private static final int VIEW_TYPE_COUNT = 4;

    public RepaymentAdapter(List<RepaymentListBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public RepaymentListBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder
                <View, RepaymentListBean> holder;
        // The type is needed before the holder exists so a newly created row gets the layout that
        // matches the entry.
        int type = getItemViewType(position);
        // A recycled convertView is expected to carry a holder in its tag; each holder constructor
        // sets that tag, which makes the cast below work.
        if (convertView == null) {
            holder = getViewHolder(parent, type);
            convertView = holder.getRoot();
        } else {
            holder = (BaseViewHolder
                    <View, RepaymentListBean>) convertView.getTag();
        }
        RepaymentListBean item = getItem(position);
        // A null entry leaves a recycled row showing whatever it was last bound to.
        if (item != null) {
            holder.setData(item);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        String text_tip = beans.get(position).getText_tip();
        // The overdue test runs first and guards against null. A tip of "已逾期3天" gives
        // VIEW_TYPE_STATUS (1), "bottom" gives VIEW_TYPE_BOTTOM (-1), and null or any other text
        // gives VIEW_TYPE_DATE (0).
        return text_tip != null && text_tip.contains("已逾期") ? VIEW_TYPE_STATUS :
                "bottom".equals(text_tip) ? VIEW_TYPE_BOTTOM : VIEW_TYPE_DATE;
    }

    private BaseViewHolder<View, RepaymentListBean> getViewHolder(ViewGroup parent, int type) {
        BaseViewHolder<View, RepaymentListBean>
                viewHolder;
        switch (type) {
            case VIEW_TYPE_STATUS:
                viewHolder = new RepayStatusVH(parent);
                break;
            case VIEW_TYPE_DATE:
                viewHolder = new RepayDateVH(parent);
                break;
            case VIEW_TYPE_BOTTOM:
                viewHolder = new BottomVH(parent);
                break;
            // Any other type is logged and still gets the logo row, so getView always receives a
            // holder.
            default:
                Log.e("devlog", "repayment adapter: itemViewType is error status, " + type);
                viewHolder = new BottomVH(parent);
                break;
        }
        return viewHolder;
    }

    /**
     * 待还款列表项：出借日期、应还日期、应还款金额、已还金额和还款状态
     */
    private class RepayDateVH extends BaseViewHolder
            <View, RepaymentListBean> {
        private TextView mTvRepaymentDate;//应还款日期
        private TextView mTvLendDate;//出借日期
        private TextView mRepaymentMoney;
        private TextView mRepaymentMoney2;
        private TextView mTvStatuRepayment;// 还款状态 这里边的还款是待还款 不是已逾期还款
        private TextView mTvHaveRepayment;
        private LinearLayout mLyRepayment;

        private RepayDateVH(ViewGroup parent) {
            // The layout is inflated against parent without being attached, so its layout params
            // come from the list. The root is tagged with this holder so getView can recover it
            // when the row is reused.
            super(mInflater.inflate(R.layout.repayment_date_item_list, parent, false));
            root.setTag(this);
        }

        @Override
        protected void initView() {
            super.initView();
            mLyRepayment = ($(R.id.ly_repayment));
            mTvRepaymentDate = $(R.id.tv_repayment_date);
            mTvLendDate = $(R.id.tv_lend_date);
            mRepaymentMoney = $(R.id.tv_repayment_money);
            mRepaymentMoney2 = $(R.id.tv_repayment_money2);
            mTvStatuRepayment = $(R.id.tv_status_repayment);
            mTvHaveRepayment = $(R.id.tv_have_repayment);
        }

        @Override
        public void setData(RepaymentListBean bean) {
            super.setData(bean);
            mTvRepaymentDate.setText(bean.getPlan_fee_time());
            mTvLendDate.setText(bean.getLoan_time());
            // The debt is shown twice, once with a yuan sign and once bare; "500.00" becomes
            // "￥500.00" and "500.00".
            mRepaymentMoney.setText("￥" + bean.getDebt());
            mRepaymentMoney2.setText(bean.getDebt());
            // text_tip may carry HTML markup, which is rendered here; a null tip shows nothing.
            mTvStatuRepayment.setText(bean.getText_tip() == null ? "" : Html.fromHtml(bean.getText_tip()));
            mTvHaveRepayment.setText(bean.getHave_repayment());
            // The listener is replaced on every bind, so a recycled row opens the url of the entry
            // it currently shows.
            mLyRepayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //全部订单里面待还款的点击
                    BuriedPointCount.AReturn.buriedPoint("还款-待还款");
                    // The click is recorded as a tracking event before the web page for this entry
                    // opens with an empty title.
                    Intent intent = new Intent(context, LoanWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", bean.getUrl());

                    context.startActivity(intent);
                }
            });
        }
    }

    //已逾期状态
    private class RepayStatusVH extends BaseViewHolder
            <View, RepaymentListBean> {
        private TextView mTvRepaymentDate;//应还款日期
        private TextView tv_lend_date;//出借日期
        private TextView mRepaymentMoney;
        private TextView mRepaymentMoney2;
        private TextView mTvStatuRepayment;// 还款状态 已逾期
        private TextView tv_late_fee;
        private LinearLayout mLyRepayment;
        private TextView mLoanMoney;

        private RepayStatusVH(ViewGroup parent) {
            super(mInflater.inflate(R.layout.repayment_status_item_list, parent, false));
            root.setTag(this);
        }

        @Override
        protected void initView() {
            super.initView();
            mLyRepayment = $(R.id.ly_repayment);
            tv_late_fee = $(R.id.tv_late_fee);
            mTvRepaymentDate = $(R.id.tv_repayment_date);
            tv_lend_date = $(R.id.tv_lend_date);
            mRepaymentMoney = $(R.id.tv_repayment_money);
            mRepaymentMoney2 = $(R.id.tv_repayment_money2);
            mTvStatuRepayment = $(R.id.tv_status_repayment);
            mLoanMoney = $(R.id.tv_loan_money);


        }

        @Override
        public void setData(final RepaymentListBean bean) {
            super.setData(bean);
            mTvRepaymentDate.setText(bean.getPlan_fee_time());
            tv_lend_date.setText(bean.getLoan_time());
            mRepaymentMoney.setText("￥" + bean.getDebt());
            mRepaymentMoney2.setText(bean.getDebt());
            // In this layout the have_repayment value goes into the tv_loan_money view.
            mLoanMoney.setText(bean.getHave_repayment());
            // This holder is only built for tips containing "已逾期", so the tip is non-null whenever
            // this row is bound.
            mTvStatuRepayment.setText(Html.fromHtml(bean.getText_tip()));
            // The check runs on the rendered text with the HTML markup removed, and the late fee
            // is filled in only when it passes.
            if (mTvStatuRepayment.getText().toString().indexOf("已逾期") != -1) {
                tv_late_fee.setText(bean.getLate_fee());
            }
            mLyRepayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the date row, tapping this row records no tracking event before
                    // opening the page.
                    Intent intent = new Intent(context, LoanWebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", bean.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * The logo row binds no data; it only inflates the bottom layout and tags itself for reuse.
     */
    private class BottomVH extends BaseViewHolder
            <View, RepaymentListBean> {
        private BottomVH(ViewGroup parent) {
            super(mInflater.inflate(R.layout.layout_logo_bottom, parent, false));
            root.setTag(this);
        }
    }

}
