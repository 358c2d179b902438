/*
 * Static helpers for the UI and device info. The loading-dialog pair shares the static
 * loadingDialog: showLoading always clears the previous one through hideLoading first, and
 * hideLoading dismisses only while the owning activity is still alive, then drops the reference.
 * The rest are separate lookups on PackageManager, Settings, ConnectivityManager and storage, plus
 * a touch-area expander and app launch checks.
 */
package com.galvovo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 界面与设备信息工具
 */
public class ViewUtil {
    /**
     * 全局加载框，同一时间只有一个
     */
    private static ProgressDialog loadingDialog;

    /**
     * 显示不可取消的加载框，替换之前的加载框
     */
    public static void showLoading(Activity activity, String msg) {
        // Runs first even when the activity is finished, so a stale dialog is dropped in every
        // case.
        hideLoading();
        if (isFinished(activity)) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        // Stored so that hideLoading can check whether the owner is gone.
        loadingDialog.setOwnerActivity(activity);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            // 所属页面已销毁时窗口已随之移除
            if (loadingDialog.isShowing() && !isFinished(loadingDialog.getOwnerActivity())) {
                loadingDialog.dismiss();
            }
            // Cleared either way, so a later call never touches the dialog of a destroyed page.
            loadingDialog = null;
        }
    }

    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinished(Fragment fragment) {
        // A fragment that is not added has no usable activity, so it counts as finished.
        return fragment == null || !fragment.isAdded() || isFinished(fragment.getActivity());
    }

    /**
     * 版本名，取不到时为空串
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 首次安装时间（毫秒）
     */
    public static String getInstalledTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Milliseconds since the epoch as text; empty when the package info is unavailable.
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    /**
     * WIFI、MOBILE 或 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than WIFI, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 存储总容量，如 "64 GB"
     */
    public static String getSDTotalSize(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // formatFileSize picks the unit from the byte count and formats it for the given context's
        // locale.
        return Formatter.formatFileSize(context, statFs.getTotalBytes());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 扩大 view 的点击区域（像素）
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        // Posted so it runs after layout, when getHitRect returns the real position.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // Each side moves outward by its amount: a hit rect top of 100 with top 20 becomes
                // 80.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds a single TouchDelegate, so expanding a second child of the same
                // parent replaces the first.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 打开已安装的应用，未安装时返回 false
     */
    public static boolean openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Needed when context is not an Activity, since startActivity otherwise throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how getPackageInfo reports a missing package, so it maps to
            // false.
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package; on failure it returns null, which both callers turn
            // into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
