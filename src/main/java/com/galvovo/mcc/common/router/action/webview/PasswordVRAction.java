/*
 * Opens a password page for the two registered types. 2105 changes the login password; otherwise
 * the trade-password status decides between changing it and setting it for the first time.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.UpdateTradePwdActivity;

/**
 * 修改登录密码(2105)；交易密码(2106)：已设置(real_pay_pwd_status 为 1)时修改，否则设置
 */
public class PasswordVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(PasswordVRAction.class, 2105, 2106);
    }

    public PasswordVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        Intent intent;
        if (type == 2105) {
            intent = new Intent(request.getActivity(), UpdatePwdActivity.class);
            // The stored login user name is passed as "phone" to the change-login-password page.
            intent.putExtra("phone", SPApi.user().getLoginUserName());
        } else if (request.getData().getVerify_info().getReal_pay_pwd_status() == 1) {
            intent = new Intent(request.getActivity(), UpdateTradePwdActivity.class);
        } else {
            intent = new Intent(request.getActivity(), SetTradePwdActivity.class);
        }
        request.startActivity(intent);
    }
}
