/*
 * Debounces clicks: onClick forwards to the abstract onNoDoubleClick only when at least
 * MIN_CLICK_DELAY_TIME ms of elapsedRealtime have passed since the last forwarded click.
 */
package com.galvovo.sdk.component.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的监听器：距上次生效的点击不足1秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 开机后的毫秒数；初值保证第一次点击一定生效
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // A rejected click leaves lastClickTime unchanged: with a click accepted at 5000, one at
        // 5900 is dropped and one at 6000 passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
