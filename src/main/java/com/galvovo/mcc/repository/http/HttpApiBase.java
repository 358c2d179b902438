/*
 * Holds one BaseHttp shared by every API subclass. init builds it with a callback that runs
 * CheckVerificationCodeFun or ReloginFun when BaseHttp calls back. Subclasses reach it through
 * getHttp and resolve endpoints through getServiceUrl.
 */
package com.galvovo.mcc.repository.http;

import android.content.Context;

import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.repository.http.fun.CheckVerificationCodeFun;
import com.galvovo.mcc.repository.http.fun.ReloginFun;

public class HttpApiBase {

    private static BaseHttp baseHttp;

    /**
     * Must run before any request. Until then baseHttp is null, so getHttp().post or cancelRequest
     * would throw a NullPointerException.
     */
    static void init(final Context context, boolean printLog) {
        baseHttp = new BaseHttp(context, printLog, new BaseHttp.BHCallback() {

            @Override
            public void onCheckVerificationCode() {
                new CheckVerificationCodeFun().execute();
            }

            @Override
            public void onRelogin() {
                new ReloginFun(context).execute();
            }

        });
    }

    protected static BaseHttp getHttp() {
        return baseHttp;
    }

    static void cancelRequest(Object tag) {
        baseHttp.cancelRequest(tag);
    }

    protected static String getServiceUrl(String key) {
        return MyApplication.getConfig().getServiceUrl(key);
    }

}
