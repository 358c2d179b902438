/*
 * Wraps the analytics SDK's event calls behind one process-wide instance that keeps the Context
 * given to init(). init() must run before instance(), which returns null until then. Each onClick
 * overload forwards to the matching MobclickAgent event method.
 */
package com.galvovo.platform.count;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMCountHelper {

    private static UMCountHelper instance;

    private Context context;

    public static void init(Context context) {
        // Calling init() again replaces the instance with one that holds the new Context.
        instance = new UMCountHelper(context);
    }


    private UMCountHelper(Context context) {
        this.context = context;

        MobclickAgent.setDebugMode(true);
    }

    public static UMCountHelper instance() {
        return instance;
    }

    /**
     * 数据统计
     *
     * @param umEvent
     * @param actionName
     */

    public void onClick(String umEvent, String actionName) {
        MobclickAgent.onEvent(context, umEvent, actionName);
    }

    public void onClick(String umEvent) {
        MobclickAgent.onEvent(context, umEvent);
    }
    /**
     * Builds a one-entry map, so key "page" with actionName "home" is sent as {page=home}.
     */
    public void onClick(String umEvent, String key , String actionName) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put(key,actionName);
        MobclickAgent.onEvent(context, umEvent,stringStringMap);
    }


    public void onClick(String umEvent, Map<String, String> stringStringMap) {
        MobclickAgent.onEvent(context, umEvent, stringStringMap);
    }

    public void onClick(String umEvent, Map<String, String> stringStringMap ,int value) {
        // Also sends a numeric value with the event, through onEventValue.
        MobclickAgent.onEventValue(context, umEvent, stringStringMap,value);
    }
}
