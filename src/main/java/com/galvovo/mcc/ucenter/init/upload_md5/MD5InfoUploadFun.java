/*
 * Builds a signed verification request from a string the server returned and the phone number, and
 * sends it with the caller's callback, so the result goes back into the caller's own handling.
 */
package com.galvovo.mcc.ucenter.init.upload_md5;

import android.content.Context;

import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.app.VerificationInfoBean;
import com.galvovo.utils.StringUtil;

public class MD5InfoUploadFun {

    private String sign;

    private Context context;

    public MD5InfoUploadFun(Context context) {
        this.context = context;
    }

    public void execute(String baseParams, String userName, HttpCallback<String> httpCallback) {

        VerificationInfoBean verificationInfoBean = new VerificationInfoBean();
        // The sign is MD5(first seven characters + MD5(baseParams + rest)); for an 11-digit number
        // the rest is the last four digits. The number must have at least seven characters, or
        // substring throws.
        sign = StringUtil.getMD5(userName.substring(0, 7) + StringUtil.getMD5(baseParams + userName.substring(7)));
        verificationInfoBean.setSign(sign);
        verificationInfoBean.setPhone(userName);
        verificationInfoBean.setCheckType(1);
        HttpApi.app().updateVerificationInfo(context, verificationInfoBean, httpCallback);
    }

}
