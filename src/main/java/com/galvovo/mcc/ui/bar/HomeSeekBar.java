/*
 * A seek bar subclass that adds no behavior of its own; its three constructors only pass their
 * arguments on, so it can be built in code or inflated from XML.
 */
package com.galvovo.mcc.ui.bar;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * 借款首页的金额滑块
 */
public class HomeSeekBar extends AppCompatSeekBar {

    public HomeSeekBar(Context context) {
        super(context);
    }

    public HomeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
