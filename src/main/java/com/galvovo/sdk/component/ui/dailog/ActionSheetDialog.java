/*
 * Builds a bottom-sheet dialog of text options. builder() inflates the layout and creates the
 * Dialog, addSheetItem only queues a label, color and listener, and show() turns each queued item
 * into a row before displaying. setCancelable, setCanceledOnTouchOutside and show all use dialog,
 * which stays null until builder() runs, so builder() has to come first.
 */
package com.galvovo.sdk.component.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最下方为“取消”。先调用builder()，再链式添加选项，最后show()
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_action_sheet, null);
        // A minimum width equal to the screen width stops the sheet from shrinking to its content.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With the MATCH_PARENT width set below, the window spans the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 选项按添加顺序排列；点击先关闭对话框，再以选项序号（从0起）回调
     */
    public void show() {
        // Row height is 48 dp in pixels, for example 144 px at density 3.
        int itemHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Final copies let each row's listener report its own position and item.
            final int index = i;
            final SheetItem item = sheetItemList.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            // The enum holds a #RRGGBB string, which is parsed here into a color int.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setBackgroundColor(Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so it is already closing
                    // during the callback.
                    dialog.dismiss();
                    item.itemClickListener.onClick(index);
                }
            });
            // 选项之间留1像素，露出容器的分隔线颜色
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            lp.topMargin = i == 0 ? 0 : 1;
            lLayout_content.addView(textView, lp);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one queued option, read only when show() builds the rows.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Text colors offered for options; each constant carries the hex string passed to
     * Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
