/*
 * Requests card vouchers, loan-repayment choices and cash red packets through a lazily created
 * singleton. Each method resolves a config key and hands tag, request bean and a typed
 * HttpCallback to the shared BaseHttp. Only the two voucher-list methods check the resolved URL.
 * When it is blank they return before any request is made, so the callback is never invoked.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.coupon.CashRedPackRecordBean;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherListBean;
import com.galvovo.mcc.repository.http.entity.coupon.RedPackageFragmentListBean;
import com.galvovo.mcc.repository.http.entity.coupon.RedPackageResponseBean;
import com.galvovo.mcc.repository.http.entity.coupon.SelectorRepayResponseBean;
import com.galvovo.mcc.repository.http.entity.coupon.UseVoucherResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.GetCashRedPackListRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.SelectorRepayRequestBean;
import com.galvovo.mcc.repository.http.param.coupon.UseVoucherRequestBean;
import com.galvovo.utils.StringUtil;

import java.util.List;

/**
 * 卡券 and 现金红包
 */
public class Coupon extends HttpApiBase {

    /**
     * Holder idiom: the instance is created when instance() first loads Helper.
     */
    private static final class Helper {
        static final Coupon instance = new Coupon();
    }

    public static Coupon instance() {
        return Helper.instance;
    }

    private Coupon() {
    }

    /**
     * 获取卡券列表 --- 快速获取
     */
    public void getMyPacket(Object tag, BaseRequestBean requestBean, HttpCallback<RedPackageFragmentListBean> callback) {
        String url = getServiceUrl("creditMyPacket");
        // When the key resolves to a blank URL, the method returns without calling BaseHttp, so a
        // caller waiting on the callback gets no answer.
        if (StringUtil.isBlank(url)) return;
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 卡券 -- 还款---还款--选择出借列表
     */
    public void getRepaymentList4UserLoan(Object tag, SelectorRepayRequestBean requestBean, HttpCallback<SelectorRepayResponseBean> callback) {
        String url = getServiceUrl("creditGetUserLoanList");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 获取卡券列表 --- 慢速获取
     */
    public void getMyPacketSlow(Object tag, BaseRequestBean requestBean, HttpCallback<CashVoucherListBean> callback) {
        String url = getServiceUrl("creditMyCouponList");
        // Same blank-URL guard as getMyPacket; this list is parsed into CashVoucherListBean
        // instead of RedPackageFragmentListBean.
        if (StringUtil.isBlank(url)) return;
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 可用的减免券
     */
    public void getLoanVoucher(Object tag, BaseRequestBean requestBean, HttpCallback<CashVoucherBean> callback) {
        String url = getServiceUrl("creditLoanRepayGetCoupon");
        // Posts without a URL check, unlike the two list methods; the reply is parsed into
        // CashVoucherBean.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 使用/展期 减免券
     */
    public void useDeductibleCoupon(Object tag, UseVoucherRequestBean requestBean, HttpCallback<UseVoucherResponseBean> callback) {
        String url = getServiceUrl("creditCouponDeductible");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     *  获取现金红包
     */
    public void getRedPackInfo(Object tag, BaseRequestBean requestBean, HttpCallback<RedPackageResponseBean> callback) {
        String url = getServiceUrl("Redpacket");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     *  获取现金红包记录
     */
    public void getCashRedPackList(Object tag, GetCashRedPackListRequestBean requestBean, HttpCallback<List<CashRedPackRecordBean>> callback) {
        String url = getServiceUrl("RedpacketList");
        // Read with get; the callback type is a List, so the result arrives as a List of
        // CashRedPackRecordBean rather than one wrapping bean.
        getHttp().get(tag, url, requestBean, callback);
    }
}
