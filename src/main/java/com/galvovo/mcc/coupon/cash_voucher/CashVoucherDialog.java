/*
 * Bottom sheet for applying one cash voucher to one of the user's pending repayments. builder()
 * reads voucherBean and selectList, so both must be set before it runs; it then wires the cancel
 * and use buttons and creates the Dialog that show() displays. Picking a row stores it in selected
 * and enables the use button. useVoucher sends the voucher's coupon_id with the selected order_id,
 * and on success it closes the sheet and notifies the listener.
 */
package com.galvovo.mcc.coupon.cash_voucher;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayBean;
import com.galvovo.mcc.repository.http.entity.coupon.UseVoucherResponseBean;
import com.galvovo.mcc.repository.http.param.coupon.UseVoucherRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

/**
 * 选择一笔待还借款使用代金券。依次调用setVoucherBean、setSelectList、setOnVoucherUseEvent、builder()，再show()；
 * 默认选中第一笔，使用成功后关闭并回调onVoucherUse
 */
public class CashVoucherDialog {

    private Activity context;
    private Dialog dialog;
    private CashVoucherBean voucherBean;
    private List<SelectorRepayBean> selectList;
    /**
     * Null until the adapter reports a selection; the use button stays disabled until then, so
     * useVoucher only runs after a repayment has been picked.
     */
    private SelectorRepayBean selected;
    private VoucherUseEvent onVoucherUseEvent;
    private TextView tv_use_voucher;

    public CashVoucherDialog(Activity context) {
        this.context = context;
    }

    public CashVoucherDialog setVoucherBean(CashVoucherBean voucherBean) {
        this.voucherBean = voucherBean;
        return this;
    }

    public CashVoucherDialog setSelectList(List<SelectorRepayBean> selectList) {
        this.selectList = selectList;
        return this;
    }

    public CashVoucherDialog setOnVoucherUseEvent(VoucherUseEvent onVoucherUseEvent) {
        this.onVoucherUseEvent = onVoucherUseEvent;
        return this;
    }

    public CashVoucherDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.benefit_voucher_dialog, null);
        // The minimum width is the full screen width, so the sheet spans the bottom edge.
        view.setMinimumWidth(ViewUtil.getScreenWidth(context));
        ((TextView) view.findViewById(R.id.tv_voucher_title)).setText(voucherBean.getTitle());
        ListView lv_repay_list = (ListView) view.findViewById(R.id.lv_repay_list);
        View tv_no_repay = view.findViewById(R.id.tv_no_repay);
        tv_use_voucher = (TextView) view.findViewById(R.id.tv_use_voucher);
        // Enabled only by the adapter's select callback, so with an empty list the button can
        // never be used.
        tv_use_voucher.setEnabled(false);

        SelectorVoucherAdapter adapter = new SelectorVoucherAdapter(context, selectList);
        adapter.setOnItemSelectEvent(new MyBaseAdapter.OnItemSelectEvent<SelectorRepayBean>() {
            @Override
            public void selected(SelectorRepayBean bean, int pos) {
                selected = bean;
                tv_use_voucher.setEnabled(true);
            }
        });
        lv_repay_list.setAdapter(adapter);
        // With no pending repayments, the hint replaces the list and no default is selected.
        if (selectList.isEmpty()) {
            lv_repay_list.setVisibility(View.GONE);
            tv_no_repay.setVisibility(View.VISIBLE);
        } else {
            adapter.setDefaultSelect(0);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_use_voucher.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                useVoucher();
            }
        });

        // The Dialog is created only here, after the view is complete, so builder() must run
        // before show().
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Anchors the sheet to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    private void useVoucher() {
        MyApplication.loadingDefault(context);
        UseVoucherRequestBean requestBean = new UseVoucherRequestBean();
        requestBean.setCoupon_id(voucherBean.getCoupon_id());
        // Uses the repayment last reported by the adapter, that is, the one highlighted when use
        // was tapped.
        requestBean.setOrder_id(selected.getOrder_id());
        HttpApi.coupon().useDeductibleCoupon(context, requestBean, new HttpCallback<UseVoucherResponseBean>() {
            @Override
            public void onSuccess(int code, String message, UseVoucherResponseBean data) {
                ViewUtil.hideLoading();
                ToastUtil.showToast(context, message);
                // The sheet closes before the listener runs, so the caller can refresh its own
                // lists afterwards.
                dialog.dismiss();
                if (onVoucherUseEvent != null) {
                    onVoucherUseEvent.onVoucherUse();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // On failure the sheet stays open with the same selection, so the user can try
                // again.
                ToastUtil.showToast(context, error.getErrMessage());
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Called once after a voucher is used successfully; the listener is optional, and a null
     * listener is skipped.
     */
    public interface VoucherUseEvent {
        void onVoucherUse();
    }
}
