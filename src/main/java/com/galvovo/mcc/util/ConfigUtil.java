/*
 * Keeps the table of service URLs, keyed by code. initServiceConfig saves a server config item
 * through SPApi, keeps the item's URL map in memory with the register protocol URL added, and
 * stores that map as a string. getServiceUrl reads the in-memory map and falls back to the stored
 * string while the map is still empty, as it is in a new instance. The constructor also sets up
 * user info through UserCenter.
 */
package com.galvovo.mcc.util;

import android.content.Context;

import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.repository.http.entity.app.ConfigItemBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.utils.ConvertUtil;

import java.util.Collections;
import java.util.Map;

public class ConfigUtil {
    
    public static boolean needFirstRelease = false;

    private Context context;
    private boolean isComplteConfig = false;
    public static String CUR_SERVICE_CONFIG_URL = "https://www.app-host.example/credit/web/credit-app/config";
    private Map<String, String> urlMap;

    public ConfigUtil(Context context) {
        this.context = context;
        // Starts empty, so getServiceUrl uses the stored string until initServiceConfig runs.
        urlMap = Collections.emptyMap();
        UserCenter.instance().initUserInfo();
    }

    public String getServiceUrl(String code) {
        String url = "";
        if (!urlMap.isEmpty()) {
            // Once the map has entries, a code that is not in it gives null here, not the empty
            // string.
            url = urlMap.get(code);
        } else {
            String cacheUrl = SPApi.config().getCacheUrlMap();
            if (cacheUrl != null && !cacheUrl.trim().isEmpty()) {
                try {
                    // If the code is missing from the stored map, the toString call throws, and
                    // the catch turns that into an empty string.
                    Map<String, Object> map = ConvertUtil.stringToMap(cacheUrl);
                    url = map.get(code).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    url = "";
                }
            }
        }
        return url;
    }

    public void initServiceConfig(ConfigItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        SPApi.config().initServiceConfig(itemBean);
        //保存一份APP加载动态文字
        MyApplication.setPullToRefreshTextList(itemBean.getRefresh_text());
        // The map from the config item becomes the live table, and the next line adds the register
        // protocol URL to it before it is stored.
        urlMap = itemBean.getDataUrl();
        urlMap.put("register_protocol_url", itemBean.getRegister_protocol_url());
        String cacheUrl = ConvertUtil.mapToString(urlMap);
        SPApi.config().setCacheUrlMap(cacheUrl);
    }

    public boolean isComplteConfig() {
        return isComplteConfig;
    }

    public void setIsComplteConfig(boolean isComplteConfig) {
        this.isComplteConfig = isComplteConfig;
    }

}
