/*
 * Builds an on-screen digit keypad inside a caller-supplied container and types its key presses
 * into the most recently bound EditText. The constructor replaces the container's contents with
 * the inflated keypad and hooks every key in every row to one shared click listener. setEditText
 * must be called before the first key press, because that listener reads the bound field. Showing
 * and hiding only toggle the container's visibility, and isFor lets callers check whether an
 * instance already serves a given container and type.
 */
package com.galvovo.mcc.ui.keyboard;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.R;

/**
 * 自定义数字键盘：键盘放进页面给出的容器（llCustomerKb）里，按键输入到绑定的输入框。
 * 身份证键盘比数字键盘多一个“X”键。
 */
public class KeyboardNumberUtil {

    public enum CUSTOMER_KEYBOARD_TYPE {
        NUMBER, ID_CARD
    }

    private final View container;
    private final CUSTOMER_KEYBOARD_TYPE type;
    private EditText editText;

    /**
     * Delete removes the character just before the cursor and does nothing at position 0; any
     * other key inserts its own label text, so every non-delete key must be a TextView.
     */
    private final View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Editable editable = editText.getText();
            // 在光标处输入或删除，没有光标时按末尾处理
            int index = editText.getSelectionStart() < 0 ? editable.length() : editText.getSelectionStart();
            if (v.getId() == R.id.kb_delete) {
                if (index > 0) {
                    editable.delete(index - 1, index);
                }
            } else {
                editable.insert(index, ((TextView) v).getText());
            }
        }
    };

    public KeyboardNumberUtil(View container, CUSTOMER_KEYBOARD_TYPE type) {
        this.container = container;
        this.type = type;
        // The container must be a ViewGroup; its old children are removed so building again on the
        // same container does not stack a second keypad.
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        ViewGroup keyboard = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.widget_keyboard_number, group, false);
        group.addView(keyboard);
        // Expects two levels: each direct child of the keypad is a row group, and each child of a
        // row is a key.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(keyListener);
            }
        }
        // INVISIBLE rather than GONE keeps the X key's slot, so the remaining keys keep the same
        // layout in number mode.
        keyboard.findViewById(R.id.kb_x).setVisibility(type == CUSTOMER_KEYBOARD_TYPE.ID_CARD ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否是放在该容器里的该类型键盘
     */
    public boolean isFor(View container, CUSTOMER_KEYBOARD_TYPE type) {
        return this.container == container && this.type == type;
    }

    /**
     * 绑定接收输入的输入框，并让它获得焦点
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
    }

    public void showKeyboard() {
        container.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        container.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return container.getVisibility() == View.VISIBLE;
    }
}
