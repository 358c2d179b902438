/*
 * Static entry point to the HTTP layer. init sets up the user agent with a fixed name,
 * RequestHeaderHelper with a fixed version string and the given channel code, and HttpApiBase with
 * logging off. init must run before any request or getUrl, because getUrl reads
 * RequestHeaderHelper's headers. The other methods delegate to HttpApiBase or return the object
 * from each API group's instance().
 */
package com.galvovo.mcc.repository.http;

import android.content.Context;

import com.galvovo.framework.http.UserAgent;
import com.galvovo.mcc.repository.http.api.App;
import com.galvovo.mcc.repository.http.api.CertificationCenter;
import com.galvovo.mcc.repository.http.api.Coupon;
import com.galvovo.mcc.repository.http.api.Data;
import com.galvovo.mcc.repository.http.api.Info;
import com.galvovo.mcc.repository.http.api.Loan;
import com.galvovo.mcc.repository.http.api.Notice;
import com.galvovo.mcc.repository.http.api.Picture;
import com.galvovo.mcc.repository.http.api.Repay;
import com.galvovo.mcc.repository.http.api.User;
import com.galvovo.mcc.repository.http.api.Zshs;
import com.galvovo.mcc.repository.http.param.RequestHeaderHelper;

public class HttpApi {
    public static void init(Context context, String channelCode) {
        UserAgent.newInstance(context, "zshs");
        RequestHeaderHelper.init(context, "1.0.0", channelCode);
        HttpApiBase.init(context, false);
    }

    public static void cancelRequest(Object callbackKey) {
        HttpApiBase.cancelRequest(callbackKey);
    }

    /**
     * Decorates the URL through the HTTP object held by HttpApiBase, which appends the common
     * query parameters.
     */
    public static String getUrl(String url) {
        return HttpApiBase.getHttp().getUrl(url);
    }

    public static App app() {
        return App.instance();
    }

    public static Info info() {
        return Info.instance();
    }

    public static Loan loan() {
        return Loan.instance();
    }

    public static Notice notice() {
        return Notice.instance();
    }

    public static Picture picture() {
        return Picture.instance();
    }

    public static User user() {
        return User.instance();
    }

    public static Data data() {
        return Data.instance();
    }


    public static CertificationCenter cc() {
        return CertificationCenter.instance();
    }

    public static Coupon coupon() {
        return Coupon.instance();
    }

    public static Repay repay() {
        return Repay.instance();
    }

    public static Zshs zshs() {
        return Zshs.instance();
    }
}
