/*
 * Checks runtime permissions and location providers through ContextCompat and LocationManager, and
 * opens the location settings screen.
 */
package com.galvovo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * 权限与系统开关工具
 */
public class PermissionUtil {

    /**
     * 是否已授予相机权限
     */
    public static boolean isCamareAviable(Activity activity) {
        // Only compares the current state with PERMISSION_GRANTED; it never asks for the
        // permission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * ACTION_CALL places a call without the dialer but needs CALL_PHONE granted, or startActivity
     * throws; without it the dialer opens (ACTION_DIAL).
     */
    public static String callAction(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }

    /**
     * 位置服务（GPS 或网络定位）是否开启
     */
    public static boolean gpsIsOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开系统位置服务设置
     */
    public static void settingGPS(Activity activity) {
        // No result comes back from this screen, so gpsIsOPen has to be checked again afterwards.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
