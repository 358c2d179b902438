/*
 * Sends a one-off report: it builds a request with the event type and the device id, then sends it
 * with a null page owner and empty callbacks. Neither success nor failure reaches the caller, and
 * nothing is retried.
 */
package com.galvovo.mcc.repository.data;

import android.content.Context;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.data.BaiRongRequestBean;
import com.galvovo.utils.ViewUtil;

/**
 * 百融采集：reports a user event with the device id.
 */
public class BaiRongRepository {

    /**
     * @param type 1 login, 2 register, 3 loan
     */
    public static void sendInfoToBr(Context context, int type) {
        BaiRongRequestBean bean = new BaiRongRequestBean();
        bean.setType(type);
        bean.setDevice_id(ViewUtil.getDeviceId(context));
        // Unlike page requests such as LendFragment's, this call passes null as the first
        // argument, so no fragment or activity is tied to it.
        HttpApi.data().updateBaiRongReport(null, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
            }

            @Override
            public void onFailed(HttpError error) {
            }
        });
    }
}
