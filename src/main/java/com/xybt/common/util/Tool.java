/*
 * Static UI helpers: a click debounce with one shared timestamp, the system status bar height, and
 * dp-to-px conversion.
 */
package com.xybt.common.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * 界面小工具
 */
public class Tool {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * The timestamp starts at -500, so the first call, even at time 0, is not treated as fast.
     * Only accepted clicks update it: with clicks at 0, 300 and 600 ms, the 300 ms click returns
     * true and the 600 ms click returns false.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上次生效的点击不足0.5秒时返回true
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 6 dp gives 9
        // px and 3 dp gives 4.5+0.5 = 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
