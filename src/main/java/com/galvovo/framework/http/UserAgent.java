/*
 * Builds one User-Agent string of the form tag/version (Linux; Android release; model) and holds
 * it in a static instance that OkHttpWrapper reads for each request. Until newInstance runs, get
 * returns null and no custom header is sent; a later call replaces the value.
 */
package com.galvovo.framework.http;

import android.content.Context;
import android.os.Build;

import com.galvovo.utils.ViewUtil;

/**
 * 网络请求的 User-Agent：应用标识/版本 (系统版本; 机型)，由 OkHttpWrapper 随每个请求发送
 */
public class UserAgent {
    private static UserAgent instance;
    private final String value;

    private UserAgent(Context context, String appTag) {
        String ua = appTag + "/" + ViewUtil.getAppVersion(context)
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // 请求头只能是可见 ASCII 字符
        value = ua.replaceAll("[^\\x20-\\x7e]", "");
    }

    public static UserAgent newInstance(Context context, String appTag) {
        instance = new UserAgent(context, appTag);
        return instance;
    }

    static String get() {
        return instance == null ? null : instance.value;
    }
}
