/*
 * Base for activities that fixes the order of the subclass setup hooks and adds shared helpers.
 * The helpers are a lazily created main-thread Handler cleared on destroy, a back-key interceptor
 * and a window-focus callback. onCreate() calls initView, addView, initLisenter and loadData in
 * that order, so each later step can rely on what the earlier ones set up.
 */
package com.galvovo.sdk.component;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 初始化view
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 加入View
     */
    public abstract void addView();

    /**
     * 初始化监听器
     */
    public abstract void initLisenter();

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate() runs first so the hooks see a fully created activity.
        super.onCreate(savedInstanceState);
        initView(savedInstanceState); // 初始化view
        addView(); // 加入view
        initLisenter(); // 初始化监听器
        loadData(); // 加载数据
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so values such as font scale go back
        // to 1 and text sizes do not follow the system setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private Handler myHandler;

    /**
     * Created on first use on the main looper, so tasks posted from any thread run on the UI
     * thread.
     */
    public Handler getHandler() {
        if (myHandler == null) {
            myHandler = new Handler(Looper.getMainLooper());
        }
        return myHandler;
    }

    private void clearHandler() {
        if (myHandler != null) {
            // A null token removes every pending callback and message. Clearing before
            // super.onDestroy() stops posted work from running against a destroyed activity.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearHandler();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onInterruptEvent != null) {
                // Returning true consumes the back press; false falls through to the default
                // handling, which finishes the activity.
                return onInterruptEvent.onPressBackInterrupt() ? true : super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    OnInterruptEvent onInterruptEvent;

    public void setOnInterruptEvent(OnInterruptEvent event) {
        onInterruptEvent = event;
    }

    public interface OnInterruptEvent {
        public boolean onPressBackInterrupt();
    }

    public interface IWindowFocus {
        void focused();
    }

    IWindowFocus iFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus triggers the callback, and it can fire more than once over the
        // activity's life.
        if (hasFocus && iFocus != null) {
            iFocus.focused();
        }
    }

    public void setOnIWindowFocus(IWindowFocus iw) {
        iFocus = iw;
    }
}
