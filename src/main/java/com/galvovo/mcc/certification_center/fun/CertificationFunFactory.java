/*
 * Turns a tapped certification-center item into a routing request, and offers two small UI
 * helpers. clickItem reads the item's tag and records a tracking event for some tags. It fills a
 * WebViewJSBean with a numeric type string and, depending on the tag, the item's URL, a
 * verify-info object carrying the two status values passed in, or a status/error sub-bean. It then
 * hands the bean to VRRequest.router() along with the calling activity. showTip shows a
 * non-cancelable one-button message dialog, and startLoanWebViewActivity opens LoanWebViewActivity
 * with the URL and an empty title as intent extras.
 */
package com.galvovo.mcc.certification_center.fun;

import android.app.Activity;
import android.content.Intent;

import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.bean.AccumulcationNFundInfoBean;
import com.galvovo.mcc.common.webview.bean.EmailBillsBean;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;

public class CertificationFunFactory {
    /**
     * Tag values are matched against LiftQuotaDetailBean.getTag() in clickItem. TAG_QUOTA_PHONE
     * and TAG_QUOTA_ACCUMULCATION_FUND are public; the view holder uses the latter to find the
     * fund row. Tags 10 and 11 have no constant, so they reach the default branch.
     */
    private static final int TAG_QUOTA_PERSONAL         = 1;
    private static final int TAG_QUOTA_WORK             = 2;
    private static final int TAG_QUOTA_CONTACT          = 3;
    private static final int TAG_QUOTA_BANK             = 4;
    public static final int TAG_QUOTA_PHONE             = 5;
    private static final int TAG_QUOTA_CARD             = 6;
    private static final int TAG_QUOTA_MORE             = 7;
    private static final int TAG_QUOTA_ZMXY             = 8;
    private static final int TAG_QUOTA_ALIPAY           = 9;
    public static final int TAG_QUOTA_ACCUMULCATION_FUND = 13;
    private static final int TAG_QUOTA_PAYCARD            = 12;
    private static final int TAG_QUOTA_SOCIAL_SECURITY_CARD = 14;
    private static final int TAG_QUOTA_EMAIL_BILLS = 15;//邮箱账单
    private static final int TAG_QUOTA_WECHAT = 16;//微信认证

    /**
     * A null bean makes this a no-op. Otherwise exactly one router call is made per tap. The two
     * status arguments are copied into a VerifyInfoBean that is built on every call but attached
     * to the request only in some branches.
     */
    public static void clickItem(int real_verify_status, int work_info_status,LiftQuotaDetailBean bean, Activity activity)
    {
        if(null!=bean){
            int type = bean.getTag();
            WebViewJSBean webViewJSBean=new WebViewJSBean();
            // This object is attached only for the bank, phone, ZMXY, alipay, social security,
            // paycard, fund and email-bills tags. For the other tags the statuses never reach the
            // router.
            MoreContentBean.VerifyInfoBean info=new MoreContentBean.VerifyInfoBean();
            info.setReal_verify_status(real_verify_status);
            info.setReal_work_status(work_info_status);
            // Each tag maps to a fixed type string. For example, tag 4 gives "1004", stores the
            // item's status as real_bind_bank_card_status, and passes the item URL along with the
            // verify info.
            switch (type) {
                case TAG_QUOTA_PERSONAL:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-个人信息");
                    webViewJSBean.setType(String.valueOf(1001));
                    break;
                case TAG_QUOTA_WORK:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-工作信息");
                    webViewJSBean.setType(String.valueOf(1002));
                    break;
                case TAG_QUOTA_CONTACT:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-紧急联系人");
                    webViewJSBean.setType(String.valueOf(1003));
                    break;
                case TAG_QUOTA_BANK:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-收款银行卡");
                    webViewJSBean.setType(String.valueOf(1004));
                    // Only the bank and alipay branches add the item's own status to the verify
                    // info, each under a different field.
                    info.setReal_bind_bank_card_status(bean.getStatus());
                    webViewJSBean.setVerify_info(info);
                    webViewJSBean.setUrl(bean.getUrl());
                    break;
                case TAG_QUOTA_PHONE:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-手机运营商");
                    webViewJSBean.setType(String.valueOf(1005));
                    webViewJSBean.setUrl(bean.getUrl());
                    webViewJSBean.setVerify_info(info);
                    break;
                case TAG_QUOTA_CARD:
                    webViewJSBean.setType(String.valueOf(1006));
                    break;
                case TAG_QUOTA_MORE:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-更多信息");
                    webViewJSBean.setType(String.valueOf(1007));
                    webViewJSBean.setUrl(bean.getUrl());
                    break;
                case TAG_QUOTA_ZMXY:
                    webViewJSBean.setType(String.valueOf(1008));
                    webViewJSBean.setUrl(bean.getUrl());
                    webViewJSBean.setVerify_info(info);
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-芝麻信用");
                    break;
                case TAG_QUOTA_ALIPAY:
                    webViewJSBean.setType(String.valueOf(1009));
                    webViewJSBean.setUrl(bean.getUrl());
                    info.setReal_alipay_status(bean.getStatus());
                    webViewJSBean.setVerify_info(info);
                    break;
                case TAG_QUOTA_SOCIAL_SECURITY_CARD:
                    webViewJSBean.setType(String.valueOf(1014));
                    webViewJSBean.setUrl(bean.getUrl());
                    webViewJSBean.setVerify_info(info);
                    break;
                case TAG_QUOTA_PAYCARD:
                    webViewJSBean.setType(String.valueOf(1012));
                    webViewJSBean.setUrl(bean.getUrl());
                    webViewJSBean.setVerify_info(info);
                    break;
                // The fund and email-bills branches send no URL. Instead, the item's status and
                // error message travel in a dedicated sub-bean.
                case TAG_QUOTA_ACCUMULCATION_FUND:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-公积金");
                    webViewJSBean.setType(String.valueOf(1013));
                    webViewJSBean.setVerify_info(info);
                    AccumulcationNFundInfoBean accumulcation_fund_info=new AccumulcationNFundInfoBean();
                    accumulcation_fund_info.setStatus(bean.getStatus());
                    accumulcation_fund_info.setError_message(bean.getError_message());
                    webViewJSBean.setAccumulcatoin_fund_info(accumulcation_fund_info);
                    break;
                case TAG_QUOTA_EMAIL_BILLS:
                    webViewJSBean.setType(String.valueOf(1015));
                    webViewJSBean.setVerify_info(info);
                    EmailBillsBean email_bills_info=new EmailBillsBean();
                    email_bills_info.setStatus(bean.getStatus());
                    email_bills_info.setError_message(bean.getError_message());
                    webViewJSBean.setEmail_bills_info(email_bills_info);
                    break;
                // Unlike the other branches, the type here is "14", and the status is set directly
                // on the request bean with no URL or verify info.
                case TAG_QUOTA_WECHAT:
                    BuriedPointCount.InforEnter.buriedPoint("认证中心-微信认证");
                    webViewJSBean.setType(String.valueOf(14));
                    webViewJSBean.setStatus(bean.getStatus());
                    break;
                // Any tag not listed above, such as 10, 11 or an unknown value, is routed as type
                // "1020" with the item's URL.
                default:
                    webViewJSBean.setType(String.valueOf(1020));
                    webViewJSBean.setUrl(bean.getUrl());
                    break;
            }
            // Routing happens after the switch so that each branch only has to fill fields. The
            // activity is given to the request as its starting context.
            new VRRequest(webViewJSBean).setActivity(activity).router();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. The single confirm button has no
     * click handler of its own.
     */
    public static void showTip(Activity activity,String message){
        new AlertDialog(activity).builder()
                .setCancelable(false)
                .setMsg(message).setPositiveBold()
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 用webview界面打开url
     */
    public static void startLoanWebViewActivity(Activity activity,String url){
        // The target activity reads the extras under the keys "title" and "url". The title is
        // always passed as an empty string.
        Intent intent = new Intent(activity, LoanWebViewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
