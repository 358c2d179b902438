/*
 * Sets up shared services in onCreate and exposes them through static fields and getters. app,
 * configUtil and the image loader are null until onCreate has run, so they can only be used
 * afterwards. The loading helpers forward to ViewUtil's loading dialog.
 */
package com.galvovo.mcc;

import android.app.Activity;

import com.galvovo.imageloader.fresco.FrescoImageLoader;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.util.ConfigUtil;
import com.galvovo.platform.count.UMCountHelper;
import com.galvovo.sdk.component.BaseApplication;
import com.galvovo.utils.ViewUtil;

import java.io.File;

public class MyApplication extends BaseApplication {

    public static MyApplication app;

    public static ConfigUtil configUtil;

    private static FrescoImageLoader frescoImageLoader;

    /**
     * Directory of cached images (the splash ad), ending with "/".
     */
    public String imgPath;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        SPApi.init(this);
        UMCountHelper.init(this);
        HttpApi.init(this, "official");
        // ConfigUtil restores the stored login, so SPApi comes first.
        configUtil = new ConfigUtil(this);
        frescoImageLoader = new FrescoImageLoader(this);
        File imgDir = new File(getFilesDir(), "img");
        imgDir.mkdirs();
        // mkdirs runs first so the directory exists before imgPath is used; the trailing slash
        // lets callers append a file name directly.
        imgPath = imgDir.getAbsolutePath() + "/";
    }

    public static ConfigUtil getConfig() {
        return configUtil;
    }

    public static FrescoImageLoader getFrescoImageLoader() {
        return frescoImageLoader;
    }

    /**
     * Same dialog as loadingContent, with the fixed default text.
     */
    public static void loadingDefault(Activity activity) {
        ViewUtil.showLoading(activity, "加载中...");
    }

    public static void loadingContent(Activity activity, String content) {
        ViewUtil.showLoading(activity, content);
    }

    public static void hideLoading() {
        ViewUtil.hideLoading();
    }
}
