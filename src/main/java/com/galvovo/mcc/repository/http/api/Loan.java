/*
 * Sends loan-related requests to the backend, with every public method posting to an endpoint
 * chosen by a fixed service key. Each method gets its address from getServiceUrl, then passes the
 * caller's request bean, tag and callback to the shared HTTP client's post. The class keeps no
 * fields of its own, so callers only need to obtain the single object through instance(). Results
 * come back through the typed callback, not as return values. The calls cover loan bills,
 * repayment, applying, confirmation details, the deductible coupon, the failed-confirmation call,
 * order history and repayment coupons.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayResponseBean;
import com.galvovo.mcc.repository.http.entity.coupon.UseVoucherResponseBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanResponseBean;
import com.galvovo.mcc.repository.http.entity.loan.TransactionBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.SelectorRepayRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.UseVoucherRequestBean;
import com.galvovo.mcc.repository.http.param.loan.ConfirmFailed;
import com.galvovo.mcc.repository.http.param.loan.ConfirmLoanRequestBean;
import com.galvovo.mcc.repository.http.param.loan.DoConfirmBean;
import com.galvovo.mcc.repository.http.param.loan.RepayBean;
import com.galvovo.mcc.repository.http.param.loan.TransactionRequestBean;

/**
 * 借款接口的访问类
 */
public class Loan extends HttpApiBase {
    /**
     * The JVM initializes this holder, and so builds the one Loan, only when instance() first
     * reads Helper.instance. Class initialization runs once even if several threads call
     * instance() together.
     */
    private static final class Helper {
        static final Loan instance = new Loan();
    }

    /**
     * 获取单例对象instance
     *
     * @return 返回单例的Loan类的对象
     */
    public static Loan instance() {
        return Helper.instance;
    }

    /**
     * Private so the holder's field stays the only Loan ever created, and other code must go
     * through instance().
     */
    private Loan() {
    }

    /**
     * 获取借款账单详情
     *
     * @see com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayResponseBean
     */
    public void getRepaymentList4UserLoan(Object tag, SelectorRepayRequestBean bean, final HttpCallback<SelectorRepayResponseBean> callback) {
        // The string is a lookup key handed to getServiceUrl rather than a path, so it must match
        // a key that method can resolve.
        String url = getServiceUrl("creditGetUserLoanList");
        // The tag is forwarded unchanged with the request, and the callback is typed to receive a
        // SelectorRepayResponseBean.
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 还款
     *
     * @see RepayBean
     */
    public void doRepay(Object tag, RepayBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditLoanRepay");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 提交借款申请
     *
     * @see DoConfirmBean
     */
    public void doConfirmLoan(Object tag, DoConfirmBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditLoanApplyLoan");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 完善借款信息
     *
     * @see com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanResponseBean
     */
    public void getConfirmLoan(Object tag, ConfirmLoanRequestBean bean, final HttpCallback<ConfirmLoanResponseBean> callback) {
        String url = getServiceUrl("creditLoanGetConfirmLoan");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 抵扣卡
     *
     * @see  UseVoucherResponseBean
     */
    public void useDeductibleCoupon(Object tag, UseVoucherRequestBean bean, final HttpCallback<UseVoucherResponseBean> callback) {
        String url = getServiceUrl("creditCouponDeductible");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 续借
     *
     * @see ConfirmFailed
     */
    public void confirmFailedLoan(Object tag, ConfirmFailed bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditLoanConfirmFailedLoan");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 查询借款订单流水
     * @see TransactionBean
     */
    public void getMyLoanOrders(Object tag, TransactionRequestBean bean, final HttpCallback<TransactionBean> callback) {
        String url = getServiceUrl("creditLoanGetMyOrders");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * Takes only the base request type, so no loan-specific parameters are added here. The
     * repayment coupon data reaches the callback as a CashVoucherBean.
     */
    public void getLoanVoucher(Object tag, BaseRequestBean bean, final HttpCallback<CashVoucherBean> callback) {
        String url = getServiceUrl("creditLoanRepayGetCoupon");
        getHttp().post(tag, url, bean, callback);
    }

}
