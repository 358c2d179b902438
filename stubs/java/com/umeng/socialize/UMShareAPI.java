// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI), which no registry serves. Whether a
// platform's client app is installed is asked of the PackageManager, as on a phone.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** True when the client app the platform shares through is installed; SMS needs none. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = clientPackage(platform);
        if (pkg == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * On a phone the QQ and Weibo clients answer a share here. This stand-in answers every share
     * from ShareAction.share() itself, so no result is ever pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static String clientPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ: case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN: case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
