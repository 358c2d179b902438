/*
 * Builds a confirm dialog from a fixed layout. builder() inflates it and finds the title, message,
 * two buttons and divider. The chained setters fill those views and raise show flags, and show()
 * hides every part whose flag is still false, then displays and sizes the window. Every setter
 * touches views created in builder(), so builder() must come first.
 */
package com.galvovo.sdk.component.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovo.mcc.R;

/**
 * 提示对话框：标题、内容和最多两个按钮。先调用builder()，再链式设置，最后show()
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;
    /**
     * Visibility flags that only show() applies, so any part never set stays GONE.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Fraction of the screen width that show() uses; it stays 0.85 unless setWidth changes it.
     */
    private float widthScale = 0.85f;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        img_line = view.findViewById(R.id.img_line);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setTitleBlod(boolean bold) {
        txt_title.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setMsgColor(int color) {
        txt_msg.setTextColor(color);
        return this;
    }

    /**
     * Acts on the Dialog made in builder(); passing false stops the back key from closing it.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param scale 对话框宽度占屏幕宽度的比例
     */
    public AlertDialog setWidth(float scale) {
        widthScale = scale;
        return this;
    }

    public AlertDialog setPositiveBold() {
        btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public AlertDialog setPositiveColor(int colorRes) {
        btn_pos.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    /**
     * @param color 颜色值
     */
    public AlertDialog setNegativeButton(String text, boolean bold, int color, View.OnClickListener listener) {
        // The style is applied first, then the two-argument overload sets the text, listener and
        // show flag.
        btn_neg.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        btn_neg.setTextColor(color);
        return setNegativeButton(text, listener);
    }

    /**
     * @param color 颜色值
     */
    public AlertDialog setNegativeIntColor(int color) {
        btn_neg.setTextColor(color);
        return this;
    }

    /**
     * 按钮点击先回调，再关闭对话框
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still works and just dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both are shown.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
        // The width is written into the window attributes after dialog.show(), recalculated from
        // widthScale on each show.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 1080 px wide screen times 0.85 gives 918 px; the cast truncates any
        // fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
        dialog.getWindow().setAttributes(lp);
    }
}
