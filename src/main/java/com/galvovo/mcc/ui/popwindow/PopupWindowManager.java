/*
 * Wraps a PopupWindow that shows itself at the bottom of a parent view as soon as it is built.
 * Builder collects content view, size, focusability, parent and animation; builder() hands it to
 * the private constructor, which creates, styles and shows the window in one step, so parentView
 * must be set before builder() is called. setPopupWindowAttributes optionally dims the page while
 * the window is open.
 */
package com.galvovo.mcc.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 从父视图底部弹出的PopupWindow，由Builder创建并显示
 */
public class PopupWindowManager {

    private final PopupWindow popupWindow;

    private PopupWindowManager(Builder builder) {
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height, builder.focusable);
        // Outside taps close the window only when it is focusable, matching the flag given to the
        // constructor.
        popupWindow.setOutsideTouchable(builder.focusable);
        // Fully transparent background, so only the content view is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(builder.animationStyle);
        // Shown at once, centered horizontally at the bottom, with zero offsets.
        popupWindow.showAtLocation(builder.parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出期间把页面透明度设为showAlpha，关闭后恢复为dismissAlpha
     */
    public void setPopupWindowAttributes(final Activity activity, float showAlpha, final float dismissAlpha) {
        // Alpha applies to the whole activity window; for example 0.5f dims the page while open
        // and 1.0f restores it on dismiss. Calling again replaces the earlier dismiss listener.
        setWindowAlpha(activity, showAlpha);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, dismissAlpha);
            }
        });
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // The window's attributes are read, changed and written back, because changing the
        // returned object alone does not apply the new alpha until setAttributes runs.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public boolean isPopupWindowShowing() {
        return popupWindow.isShowing();
    }

    public void clickDismissPopupWindow() {
        popupWindow.dismiss();
    }

    /**
     * Content view, size and focusability are fixed at construction; parent and animation are
     * optional chained setters, and animationStyle stays 0 unless set. The Context argument is not
     * stored.
     */
    public static class Builder {
        private final View contentView;
        private final int width;
        private final int height;
        private final boolean focusable;
        private View parentView;
        private int animationStyle;

        /**
         * @param focusable 为false时弹窗不抢焦点，点击外部不关闭，返回键仍交给页面处理
         */
        public Builder(Context context, View contentView, int width, int height, boolean focusable) {
            this.contentView = contentView;
            this.width = width;
            this.height = height;
            this.focusable = focusable;
        }

        public Builder parentView(View parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder animationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * 创建并在父视图底部显示
         */
        public PopupWindowManager builder() {
            return new PopupWindowManager(this);
        }
    }
}
