/*
 * Hosts the repayment tab inside MainActivity. onCreateView inflates the layout, binds the views,
 * hands itself to RepaymentDataView and creates the calendar-reminder and cash-voucher helpers,
 * then wires the title's help button and the empty-state callbacks. Each resume with a logged-in
 * user refreshes the list. showNoNetWork and showNodata switch the empty-state holder between its
 * no-network and no-record displays. One shared instance lives in sFragment: getInstance creates
 * it lazily and onDestroyView drops it.
 */
package com.galvovo.mcc.repayment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.NoDataViewHolder;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.mcc.common.calendar.CalendarRemindFun;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.coupon.repay_cash_voucher.RepayCashVoucherHintFun;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repayment.dataview.RepaymentDataView;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.title.ToolBarTitleView;

public class RepaymentFragment extends MyBaseFragment {
    private View mView;
    /**
     * Shared instance returned by getInstance; public and static, and reset to null in
     * onDestroyView.
     */
    public static RepaymentFragment sFragment;
    private RepaymentDataView refreshListView;
    public ToolBarTitleView toolBarTitleView;
    public LinearLayout layout_head;
    public TextView tv_repayment_status;
    private MainActivity mActivity;
    public NoDataViewHolder noDataViewHolder;
    public ImageView img_NoData;
    public ImageView img_hasData;
    public CalendarRemindFun calendarRemindFun;
    /**优惠券还款提示类**/
    public RepayCashVoucherHintFun hintCashVoucherFun;

    /**
     * Returns the same object on every call until onDestroyView clears sFragment; the next call
     * then builds a new fragment.
     */
    public static RepaymentFragment getInstance() {
        if (sFragment == null) {
            sFragment = new RepaymentFragment();
        }
        return sFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.repayment_detail_main_fragment, null);
        // The cast requires the host to be MainActivity, whose changeTab the empty-state confirm
        // button calls later.
        mActivity = (MainActivity)getActivity();
        // Must run before initTitle and initLister, which use the toolBarTitleView and
        // noDataViewHolder assigned here.
        initView();
        initTitle();
        initLister();
        BuriedPointCount.AReturn.buriedPoint("还款页面事件");
        return mView;
    }

    private void initView() {
        toolBarTitleView = (ToolBarTitleView) mView.findViewById(R.id.title);
        layout_head = (LinearLayout) mView.findViewById(R.id.layout_head);
        refreshListView = (RepaymentDataView) mView.findViewById(R.id.refresh);
        refreshListView.init(this);

        tv_repayment_status = (TextView) mView.findViewById(R.id.tv_repayment_status);
        tv_repayment_status.setVisibility(View.GONE);
        img_hasData = (ImageView) mView.findViewById(R.id.img_hasData);
        img_NoData = (ImageView) mView.findViewById(R.id.img_NoData);
        noDataViewHolder = new NoDataViewHolder(mView);
        noDataViewHolder.showConfimBtn(true);

        /** 日历提醒 **/
        calendarRemindFun = new CalendarRemindFun(mActivity, this);
        hintCashVoucherFun = new RepayCashVoucherHintFun(mActivity);
    }

    private void initTitle(){
        toolBarTitleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoanWebViewActivity.class);
                // Passes an empty title together with the help URL from config to the web view
                // page.
                intent.putExtra("title", "");
                intent.putExtra("url", SPApi.config().getUrlHelp());
                startActivity(intent);
            }
        });
    }

    public void showHintVoucherDialog() {
        // hintCashVoucherFun is assigned only in initView, so before onCreateView this call and
        // resetCashVoucherDialogShowStatus do nothing.
        if (hintCashVoucherFun != null) {
            hintCashVoucherFun.showDialog();
        }
    }

    public void resetCashVoucherDialogShowStatus() {
        if (hintCashVoucherFun != null) {
            hintCashVoucherFun.resetShowStatus();
        }
    }

    private void initLister(){
        noDataViewHolder.setCallback(new NoDataViewHolder.Callback() {
            @Override
            public void onEmotionClick() {
                // Tapping the empty-state image reloads the list only for a logged-in user;
                // otherwise the tap has no effect.
                if (UserCenter.instance().getLoginStatus()) {
                    refreshListView.refresh();
                }
            }

            @Override
            public void onConfirmClick() {
                // Sets the lend-button flag and logs the event before switching MainActivity to
                // the Lend tab.
                SPApi.app().setNowLendBtnPoint(true);
                BuriedPointCount.AReturn.buriedPoint("还款-马上申请");
                mActivity.changeTab(FragmentFactory.FragmentStatus.Lend);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login check keeps a logged-out user from triggering a refresh each time the tab
        // comes back.
        if (UserCenter.instance().getLoginStatus()) {
            refreshListView.refresh();
        }
    }

    public void showNoNetWork(){
        noDataViewHolder.setNoConnet();
    }

    public void showNodata(){
        noDataViewHolder.setInfo(R.drawable.icon_norecord, "您还没有还款记录哦~");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        removeStatus();
        // Clearing the shared instance here makes getInstance build a fresh fragment instead of
        // returning one whose views are gone.
        sFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //判断6.0以上操作系统
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Below Android 6.0 nothing happens here. Only CALENDAR_PERMISSIONS_CODE leads to
            // calendarRemindFun.setData.
            switch (requestCode){
                case CalendarRemindFun.CALENDAR_PERMISSIONS_CODE:
                    calendarRemindFun.setData();
                    break;
            }
        }

    }
}
