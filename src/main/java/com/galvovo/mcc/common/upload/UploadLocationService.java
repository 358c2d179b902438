/*
 * Fire-and-forget operation log. uploadOperationLog builds the request with the type and, when
 * getLastLocation finds a cached fix, adds its latitude and longitude as strings, then sends it.
 * The outcome is only logged; the caller is never told.
 */
package com.galvovo.mcc.common.upload;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.info.UploadLocationRequestBean;
import com.socks.library.KLog;

/**
 * 操作日志上报：把操作类型连同最近一次定位（已授权定位时）发给服务端
 */
public class UploadLocationService {

    public static void uploadOperationLog(Context context, int type) {
        UploadLocationRequestBean bean = new UploadLocationRequestBean();
        bean.setType(type);
        Location location = getLastLocation(context);
        // Without permission or any cached fix, the request still goes out, just without
        // coordinates.
        if (location != null) {
            bean.setLatitude(String.valueOf(location.getLatitude()));
            bean.setLongitude(String.valueOf(location.getLongitude()));
        }
        HttpApi.info().uploadLocation(context, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                KLog.i("operation log uploaded:" + message);
            }

            @Override
            public void onFailed(HttpError error) {
                KLog.w("operation log upload failed:" + error.getErrMessage());
            }
        });
    }

    private static Location getLastLocation(Context context) {
        // Only fine location is checked. Without it, no provider is queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order they are returned, and the first cached
        // fix wins even if another provider has a newer one. No fresh fix is requested.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
