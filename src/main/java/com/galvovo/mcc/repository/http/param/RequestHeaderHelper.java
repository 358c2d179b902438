/*
 * Keeps one static, insertion-ordered map of common request values that init fills.
 */
package com.galvovo.mcc.repository.http.param;

import android.content.Context;

import com.galvovo.utils.ViewUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每个请求地址附带的公共参数。前两项固定为 clientType=android、appVersion，
 * BaseHttp 据此判断地址是否已附带过。
 */
public class RequestHeaderHelper {
    private static final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public static void init(Context context, String appVersion, String channelCode) {
        // Clearing first makes a repeat call replace every value, instead of leaving an old
        // channel behind when channelCode is now null.
        headers.clear();
        headers.put("clientType", "android");
        headers.put("appVersion", appVersion);
        // When channelCode is null the channel entry is skipped, so deviceId becomes the third
        // entry.
        if (channelCode != null) {
            headers.put("channel", channelCode);
        }
        headers.put("deviceId", ViewUtil.getDeviceId(context));
    }

    /**
     * Returns the shared map itself, not a copy, so any change made through it affects every later
     * request.
     */
    public static Map<String, String> getHeaders() {
        return headers;
    }
}
