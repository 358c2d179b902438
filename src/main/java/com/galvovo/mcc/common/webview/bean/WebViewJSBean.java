/*
 * Carries one navigation or action request. The app can build it directly for the router, or
 * XWebView's bridge can parse it from the JSON string a page passes to window.nativeRouter.router.
 * type selects the action and the other fields are its arguments. Nested objects such as item,
 * user and verify_info are read as their own bean types, and any field that is never set keeps its
 * Java default, null or 0.
 */
package com.galvovo.mcc.common.webview.bean;

import com.galvovo.mcc.repository.http.entity.notice.RedPackageBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;

/**
 * 页面跳转数据（路由及 H5 调用）。JSON 键与字段同名
 */
public class WebViewJSBean {
    /**
     * A String, so any value the page sends is carried through as text with no checking here.
     */
    private String type;
    private String url;
    private String tele;
    private String order_id;
    private String is_help;
    private String share;//WebShareBean 的 JSON
    /**
     * Both ints stay 0 when unset, so a request carrying 0 cannot be told apart from one that
     * leaves the field out.
     */
    private int status;
    private int operationLogType;
    private RedPackageBean item;
    private UserInfoBean user;
    private MoreContentBean.VerifyInfoBean verify_info;
    /**
     * Unlike the other fields this name is camelCase, so its JSON key is contentBean.
     */
    private MoreContentBean contentBean;
    /**
     * JSON keys match field names, so a page must send the key spelled exactly
     * accumulcatoin_fund_info for this field to be filled.
     */
    private AccumulcationNFundInfoBean accumulcatoin_fund_info;
    private EmailBillsBean email_bills_info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIs_help() {
        return is_help;
    }

    public void setIs_help(String is_help) {
        this.is_help = is_help;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperationLogType() {
        return operationLogType;
    }

    public void setOperationLogType(int operationLogType) {
        this.operationLogType = operationLogType;
    }

    public RedPackageBean getItem() {
        return item;
    }

    public void setItem(RedPackageBean item) {
        this.item = item;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public MoreContentBean.VerifyInfoBean getVerify_info() {
        return verify_info;
    }

    public void setVerify_info(MoreContentBean.VerifyInfoBean verify_info) {
        this.verify_info = verify_info;
    }

    public MoreContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(MoreContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public AccumulcationNFundInfoBean getAccumulcatoin_fund_info() {
        return accumulcatoin_fund_info;
    }

    public void setAccumulcatoin_fund_info(AccumulcationNFundInfoBean accumulcatoin_fund_info) {
        this.accumulcatoin_fund_info = accumulcatoin_fund_info;
    }

    public EmailBillsBean getEmail_bills_info() {
        return email_bills_info;
    }

    public void setEmail_bills_info(EmailBillsBean email_bills_info) {
        this.email_bills_info = email_bills_info;
    }
}
