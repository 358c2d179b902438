/*
 * Requests the data for the "my repayment" page. getMyLoanList resolves the creditLoanGetMyLoan
 * key and sends the RepaymentRequestBean as a GET, delivering a RepaymentBean to the callback. The
 * single instance, which has no fields of its own, is reached through instance().
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentBean;
import com.galvovo.mcc.repository.http.param.repay.RepaymentRequestBean;

/**
 * 还款接口的访问类
 */
public class Repay extends HttpApiBase {
    private static final class Helper {
        static final Repay instance = new Repay();
    }

    /**
     * 获取单例对象instance
     *
     * @return 返回单例的Repay类的对象
     */
    public static Repay instance() {
        return Helper.instance;
    }

    private Repay() {
    }

    /**
     * 我的还款页面内容
     * @see RepaymentBean
     */
    public void getMyLoanList(Object tag, RepaymentRequestBean bean, final HttpCallback<RepaymentBean> callback) {
        String url = getServiceUrl("creditLoanGetMyLoan");
        getHttp().get(tag, url, bean, callback);
    }
}
