/*
 * Handles nine request types registered with VRActionSelecter. start maps each type number to one
 * private method, and most of those methods open a screen through request.startActivity. Type 10
 * opens the request's URL, type 14 copies an account name and launches an app, and some screens
 * get values from SPApi or from the request data.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.certification_center.NewCertificationCenterActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.coupon.BenefitActivity;
import com.galvovo.mcc.coupon.cash_red_envelope.CashRedEnvelopeActivity;
import com.galvovo.mcc.lend.record.TransactionRecordActivity;
import com.galvovo.mcc.more.setting.SettingActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.password.login.ForgetPwdActivity;
import com.galvovo.mcc.ucenter.password.pay.ForgetPayPwdActivity;
import com.galvovo.utils.ViewUtil;

public class SimpleVRAction extends VRAction {

    static {
        // Each type listed here has a case in start; a type not matched there does nothing.
        VRActionSelecter.injectSupportTypes(SimpleVRAction.class,
                1,
                2,
                3,
                8,
                10,
                14,
                2005,
                2008,
                2010
        );
    }

    public SimpleVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        switch (type) {
            case 1:
                forgetPwd();
                break;
            case 2:
                forgetPayPwd();
                break;
            case 10:
                gotoUrl();
                break;
            case 14:
                gotoWeChat();
                break;
            case 8:
                loanRecords();
                break;
            case 3:
                gotoCertificationCenter();
                break;
            case 2005:
                gotoMyDiscount();
                break;
            case 2008:
                gotoSetMore();
                break;
            case 2010:
                gotoXjhb();
                break;
        }
    }

    private void forgetPwd() {
        Intent intent = new Intent(request.getActivity(), ForgetPwdActivity.class);
        // Passes the stored login user name under the key "user_name".
        intent.putExtra("user_name", SPApi.user().getLoginUserName());
        request.startActivity(intent);
    }

    private void forgetPayPwd() {
        Intent intent = new Intent(request.getActivity(), ForgetPayPwdActivity.class);
        request.startActivity(intent);
    }

    private void loanRecords() {
        Intent intent = new Intent(request.getActivity(), TransactionRecordActivity.class);
        request.startActivity(intent);
    }

    private void gotoCertificationCenter() {
        // A cc_version of 1 opens CertificationCenterActivity and 2 opens
        // NewCertificationCenterActivity.
        int cc_version = SPApi.config().getCcVersion();
        Intent intent = null;
        switch (cc_version) {
            case 1:
                intent = new Intent(request.getActivity(), CertificationCenterActivity.class);
                break;
            case 2:
                intent = new Intent(request.getActivity(), NewCertificationCenterActivity.class);
                break;
        }
        request.startActivity(intent);
    }
    /**
     * The URL from the request data goes to whatever app handles ACTION_VIEW for it, such as a
     * browser for an http URL.
     */
    private void gotoUrl() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(request.getData().getUrl());
        intent.setData(content_url);
        request.startActivity(intent);
    }
    private void gotoWeChat() {
        // A status of 1 only shows a toast. Any other status copies a fixed account name to the
        // clipboard, shows a toast and tries to open an app by its package name, with a further
        // toast if openAppByPackageName returns false.
        if (1 == request.getData().getStatus()) {
            Toast.makeText(request.getActivity(), "您已认证微信公众号", Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clip = (ClipboardManager) request.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText("example_official_account");
            Toast.makeText(request.getActivity(), "已复制公众号，打开微信搜索公众号直接粘贴即可", Toast.LENGTH_SHORT).show();
            boolean result = ViewUtil.openAppByPackageName(request.getActivity(), "com.tencent.mm");
            if (!result) {
                Toast.makeText(request.getActivity(), "请检查是否安装微信或手动打开微信订阅", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void gotoSetMore() {
        Intent intent = new Intent(request.getActivity(), SettingActivity.class);
        // Passes the request's content bean to SettingActivity under the key "bean".
        intent.putExtra("bean", request.getData().getContentBean());
        request.startActivity(intent);
    }
    private void gotoMyDiscount() {
        Intent intent = new Intent(request.getActivity(), BenefitActivity.class);
        request.startActivity(intent);
    }
    private void gotoXjhb() {
        Intent intent = new Intent(request.getActivity(), CashRedEnvelopeActivity.class);
        request.startActivity(intent);
    }
}
