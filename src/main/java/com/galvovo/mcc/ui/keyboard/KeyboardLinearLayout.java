/*
 * Detects the soft keyboard opening or closing from this layout's own height changes and reports
 * it to one registered listener. onSizeChanged filters out changes that cannot be the keyboard,
 * then posts two callbacks in order: onSoftKeyboardShown first, then onKeyBoardStateChange.
 */
package com.galvovo.mcc.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据自身高度变化判断系统软键盘的弹出和收起（窗口需为adjustResize）
 */
public class KeyboardLinearLayout extends LinearLayout {

    /**
     * Values passed to onKeyBoardStateChange: SHOW when the layout shrank, HIDE when it grew back.
     */
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;
    private onKybdsChangeListener listener;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 宽度不变、高度变化超过屏幕高度的四分之一时视为键盘弹出或收起。
     * 回调放到布局之后执行，监听里可以直接修改布局。
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout pass (old height 0) and any change that also alters the width, so
        // only a pure height change is read as the keyboard.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // Positive when the view shrank. On a 1920-pixel-high screen the threshold is 480, so
        // shrinking from 1800 to 1000 gives 800, reported as shown with height 800; growing back
        // gives -800, reported as hidden with height 0.
        final int change = oldh - h;
        if (Math.abs(change) > getResources().getDisplayMetrics().heightPixels / 4) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSoftKeyboardShown(change > 0, change > 0 ? change : 0);
                    listener.onKeyBoardStateChange(change > 0 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
                }
            });
        }
    }

    public interface onKybdsChangeListener {
        void onSoftKeyboardShown(boolean isShowing, int softKeyboardHeight);

        void onKeyBoardStateChange(int state);
    }
}
