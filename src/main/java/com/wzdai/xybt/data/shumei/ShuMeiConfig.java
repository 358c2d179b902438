package com.wzdai.xybt.data.shumei;

import com.galvovo.mcc.MyApplication;
import com.galvovo.utils.ViewUtil;

/**
 * Device id sent with a loan confirmation.
 */
public class ShuMeiConfig {

    public static String getDeviceId() {
        return ViewUtil.getDeviceId(MyApplication.app);
    }
}
