/*
 * Keeps an EditText's text grouped in fours. After every change it strips the spaces, puts one
 * back before every fourth character, and writes the result back only when it differs from the
 * current text.
 */
package com.xybt.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框：输入的数字每4位用一个空格隔开显示，取值时需去掉空格
 */
public class CardEditText extends EditText {

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces are removed. Any other character is kept and counts toward the
                // groups of four.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before indices 4, 8, 12 and so on, never at the end. For
                    // example, "123456789" becomes "1234 5678 9".
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // 重新分组后再次触发本方法时文本已一致，不会循环
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                    // replace() triggers afterTextChanged again. The cursor is then placed at the
                    // end of the regrouped text, whatever its position was before.
                    setSelection(s.length());
                }
            }
        });
    }
}
