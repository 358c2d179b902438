/*
 * A six-cell password field that mirrors a hidden EditText. Key presses from a KeyboardNumberUtil
 * go into the hidden field; its watcher redraws the cells and, once six characters are present,
 * passes the text to the OnPwdInputEvent listener. initKeyBoard must run before showKeyBoard or
 * hideKeyBoard, since both use the keypad it creates.
 */
package com.galvovo.mcc.ui.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;

/**
 * 六位交易密码输入框：六个格子显示已输入位数，由自定义数字键盘输入，输满六位时回调
 */
public class PwdInputController extends LinearLayout {

    private static final int PWD_LENGTH = 6;
    private final EditText pwdEdit;
    private KeyboardNumberUtil keyboardNumberUtil;
    private OnPwdInputEvent onPwdInputEvent;

    public PwdInputController(Context context) {
        this(context, null);
    }

    public PwdInputController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The inflated children come first, so the six display cells are children 0 to 5 and the
        // hidden field is added after them.
        LayoutInflater.from(context).inflate(R.layout.widget_pwd_input, this, true);
        // 不显示的输入框，保存键盘输入的密码
        pwdEdit = new EditText(context);
        // The length filter caps the text at six characters, so extra key presses change nothing
        // and no longer text reaches the watcher.
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        pwdEdit.setVisibility(GONE);
        addView(pwdEdit);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cells below the current length show a dot and the rest are cleared; with 3
                // characters, cells 0 to 2 show dots and 3 to 5 are blank, and a deletion clears
                // its cell the same way.
                for (int i = 0; i < PWD_LENGTH; i++) {
                    ((TextView) getChildAt(i)).setText(i < s.length() ? "●" : "");
                }
                // Fires each time the text reaches exactly six, including after deleting one
                // character and typing it again.
                if (s.length() == PWD_LENGTH && onPwdInputEvent != null) {
                    onPwdInputEvent.inputComplete(s.toString());
                }
            }
        });
    }

    /**
     * 在kbContainer里放置键盘，点击密码框时弹出
     */
    public void initKeyBoard(View kbContainer, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE type) {
        keyboardNumberUtil = new KeyboardNumberUtil(kbContainer, type);
        keyboardNumberUtil.setEditText(pwdEdit);
        // Clicking anywhere on this row reopens the keypad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoard();
            }
        });
    }

    public void showKeyBoard() {
        keyboardNumberUtil.showKeyboard();
    }

    public void hideKeyBoard() {
        keyboardNumberUtil.hideKeyboard();
    }

    public void setOnPwdInputEvent(OnPwdInputEvent event) {
        onPwdInputEvent = event;
    }

    public interface OnPwdInputEvent {
        void inputComplete(String pwd);
    }
}
