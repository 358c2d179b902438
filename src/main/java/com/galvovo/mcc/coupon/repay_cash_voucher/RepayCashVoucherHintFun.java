/*
 * Fetches a loan cash voucher and shows it in a RepayCashVoucherHintDialog that is built once at
 * construction. setData(itemSize) requests a voucher only when the coupon show type config is
 * non-zero and itemSize differs from the last successful request. On success it fills the dialog
 * and shows it at once if the top fragment has the repayment fragment's class; otherwise it sets
 * isNeedShow so a later showDialog() shows it. resetShowStatus() makes the next setData() request
 * again.
 */
package com.galvovo.mcc.coupon.repay_cash_voucher;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;

public class RepayCashVoucherHintFun {
    private MainActivity mActivity;
    private RepayCashVoucherHintDialog dialog;
    /**
     * -1 means no request has succeeded yet, so any item size triggers one.
     */
    private int oldSize = -1;
    private boolean isNeedShow = false;

    public RepayCashVoucherHintFun(MainActivity mActivity) {
        this.mActivity = mActivity;
        dialog = new RepayCashVoucherHintDialog(mActivity);
        dialog.builder();

    }

    public void setData(final int itemSize) {
        if (SPApi.config().getCouponShowType() == 0) return;
        if (oldSize == itemSize) return;

        dialog.setData(null);

        HttpApi.coupon().getLoanVoucher(mActivity, new BaseRequestBean(), new HttpCallback<CashVoucherBean>() {

            @Override
            public void onSuccess(int code, String message, CashVoucherBean data) {
                // Recorded only on success, so after a failure the same size is requested again.
                oldSize = itemSize;
                if (data != null) {
                    dialog.setData(data);
                    setShowDialogStatus();
                }
            }

            @Override
            public void onFailed(HttpError error) {

            }
        });

    }

    public void setShowDialogStatus() {
        if (FragmentFactory.getLastFragment().getClass() == RepaymentFragment.getInstance().getClass()) {
            isNeedShow = false;
            dialog.show();
        } else {
            isNeedShow = true;
        }
    }

    /**
     * 有待显示的弹窗时显示弹窗
     */
    public void showDialog() {
        if (isNeedShow) {
            isNeedShow = false;
            dialog.show();
        }
    }

    public void resetShowStatus() {
        oldSize = -1;
    }

}
