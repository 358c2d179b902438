/*
 * Title bar built from an inflated layout with three text views: a left back button, a centered
 * title and a right action. The constructor reads the titleText and rightText attributes and
 * routes them through setTitle and setRightButtonText, so text set in XML and text set in code
 * follow the same visibility rule for the right button.
 */
package com.galvovo.mcc.ui.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.mcc.R;

/**
 * 标题栏：左侧返回按钮、居中标题、右侧文字按钮。
 * 布局中可用 app:titleText、app:rightText 设置标题和右侧按钮文字；
 * 返回按钮在设置左侧点击监听后显示，右侧按钮在有文字时显示。
 */
public class ToolBarTitleView extends RelativeLayout {

    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;

    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public ToolBarTitleView(Context context) {
        this(context, null);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_toolbar_title, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_toolbar_left);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvRight = (TextView) findViewById(R.id.tv_toolbar_right);
        // A background given in XML wins; the primary color is used only when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        // Without attributes (code constructor) both strings are null, so the title is empty and
        // the right button is hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolBarTitleView);
        setTitle(a.getString(R.styleable.ToolBarTitleView_titleText));
        setRightButtonText(a.getString(R.styleable.ToolBarTitleView_rightText));
        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        // Setting a click listener is what reveals the back button.
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        tvRight.setText(text);
        // Null or empty text hides the right button with GONE, so it takes no space.
        tvRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
