/*
 * VRActionSelecter creates this action for the types in the static block. start then dispatches on
 * the type to a native page, the certified-success page, an MxFactory flow, a housing-fund login
 * choice or the item's url. For gated items, isShowVeirfiedTip() decides whether to go on; when it
 * returns false, start does nothing more. The housing-fund path first fetches the login ways, then
 * opens AFSubmitActivity with the picked one. onActivityResult hands the results of the MxFactory
 * screens back to MxFactory.
 */
package com.galvovo.mcc.common.router.action.cc;

import android.app.Activity;
import android.content.Intent;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.certification_center.accumulationfund.AFSubmitActivity;
import com.galvovo.mcc.certification_center.emailbills.MxFactory;
import com.galvovo.mcc.certification_center.emergency_contact.AuthEmergencyContactActivity;
import com.galvovo.mcc.certification_center.person_info.NewPersonalDetailActivity;
import com.galvovo.mcc.certification_center.person_info.PersonalDetailActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.BaseCCVRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.afund.AFLoginInfoResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.afund.AccumulationFundResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.bank.card.BindBankCardActivity;
import com.galvovo.sdk.component.ui.dailog.ActionSheetDialog;
import com.galvovo.utils.ViewUtil;

/**
 * Certification items: personal details (1001, the v1 or v2 form as cc_version says), emergency contacts
 * (1003), bank cards (1004), Alipay (1009) and email bills (1015) collected through Moxie, the housing
 * fund (1013), and the items whose page is their url (1005, 1007, 1008, 1012, 1014, 1020). Items that carry
 * verify_info need the real-name certification first. Alipay, the housing fund and email bills open the
 * success page once certified.
 */
public class CertificationVRAction extends BaseCCVRAction {
    static {
        // Runs when VRActionSelecter loads this class. A type listed here but absent from the
        // switch falls to default and opens its url.
        VRActionSelecter.injectSupportTypes(CertificationVRAction.class,
                1001, 1003, 1004, 1005, 1007, 1008, 1009, 1012, 1013, 1014, 1015, 1020);
    }

    public CertificationVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        Activity activity = request.getActivity();
        WebViewJSBean data = request.getData();
        switch (type) {
            case 1001:
                // A cc_version of 2 picks NewPersonalDetailActivity; any other value picks
                // PersonalDetailActivity.
                request.startActivity(new Intent(activity, SPApi.config().getCcVersion() == 2
                        ? NewPersonalDetailActivity.class : PersonalDetailActivity.class));
                break;
            case 1003:
                // Opens without the isShowVeirfiedTip() check.
                request.startActivity(new Intent(activity, AuthEmergencyContactActivity.class));
                break;
            case 1004:
                if (isShowVeirfiedTip()) {
                    request.startActivity(new Intent(activity, BindBankCardActivity.class));
                }
                break;
            case 1009:
                // Only a status of exactly 1 shows the success page. Any other value goes through
                // the check and then into the collection flow.
                if (data.getVerify_info().getReal_alipay_status() == 1) {
                    gotoCertificationSuccess("支付宝认证", "您的支付宝信息已认证");
                } else if (isShowVeirfiedTip()) {
                    MxFactory.gotoAlipay(activity);
                }
                break;
            case 1015:
                if (data.getEmail_bills_info().getStatus() == 1) {
                    gotoCertificationSuccess("邮箱账单认证", "您的信用卡邮箱账单已导入");
                } else if (isShowVeirfiedTip()) {
                    MxFactory.gotoCollectEmailBills(activity);
                }
                break;
            case 1013:
                if (data.getAccumulcatoin_fund_info().getStatus() == 1) {
                    gotoCertificationSuccess("公积金认证", "您的公积金信息已认证");
                } else if (isShowVeirfiedTip()) {
                    loadHouseFundLoginWays(activity);
                }
                break;
            default:
                // Without verify_info the url opens at once. With it, the url opens only after
                // isShowVeirfiedTip() returns true, and the short-circuit means
                // isShowVeirfiedTip() is not called when verify_info is null.
                if (data.getVerify_info() == null || isShowVeirfiedTip()) {
                    gotoWebView(data.getUrl());
                }
                break;
        }
    }

    /**
     * The Moxie screens answer the page that started them (request codes 1100 email bills, 1101 Alipay).
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true stops VRActionCallbackHandler from offering the result to the page's
        // older actions. Other codes return false so those actions can still take them.
        if (requestCode == 1100 || requestCode == 1101) {
            MxFactory.onActivityResult(request.getActivity(), requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    private void loadHouseFundLoginWays(final Activity activity) {
        // Loading is hidden in both callbacks before the sheet or the toast appears.
        MyApplication.loadingDefault(activity);
        HttpApi.cc().getGjjLoginWay(activity, new BaseRequestBean(), new HttpCallback<AccumulationFundResponseBean>() {
            @Override
            public void onSuccess(int code, String message, final AccumulationFundResponseBean ways) {
                ViewUtil.hideLoading();
                ActionSheetDialog sheet = new ActionSheetDialog(activity).builder().setCancelable(true);
                // which is used both as the selectWay extra and as the index into ways.getList().
                // It therefore relies on the sheet numbering its items in the order they were
                // added from that list.
                for (AFLoginInfoResponseBean way : ways.getList()) {
                    sheet.addSheetItem(way.getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(activity, AFSubmitActivity.class);
                            // user_name and id_card_num come from the same response and go with
                            // whichever way is picked.
                            intent.putExtra("user_name", ways.getUser_name());
                            intent.putExtra("id_card_num", ways.getId_card_num());
                            intent.putExtra("selectWay", which);
                            intent.putExtra("logininfo", ways.getList().get(which));
                            request.startActivity(intent);
                        }
                    });
                }
                sheet.show();
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                request.showToast(error.getErrMessage());
            }
        });
    }
}
