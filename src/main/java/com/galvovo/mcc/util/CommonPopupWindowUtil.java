/*
 * Shows one centered placeholder popup at a time for the no-network or no-record states. A single
 * static PopupWindow is shared by all callers: showDefaultPopWin first hides any existing one, and
 * a tap on the popup hides it before calling the refresh callback. hidePopWin can also be called
 * on its own to clear it.
 */
package com.galvovo.mcc.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.utils.StringUtil;

/**
 * 页面中央的无网络、无记录提示：一次只显示一个，点击后关闭并回调刷新
 */
public class CommonPopupWindowUtil {

    public static final String TAG_POP_STYLE_NOCONNECT = "noconnect";
    public static final String TAG_POP_STYLE_NORECORD = "norecord";

    /**
     * The only popup shown by this class, or null when none is open.
     */
    private static PopupWindow popupWindow;

    public interface IOnTouchRefresh {
        void refresh();
    }

    /**
     * 在activity中央显示提示；无网络时有错误信息则显示错误信息
     */
    public static void showDefaultPopWin(Activity activity, HttpError error, final IOnTouchRefresh refresh, String style) {
        hidePopWin();
        View view = LayoutInflater.from(activity).inflate(R.layout.common_popwin_default, null);
        ImageView iv_pop = (ImageView) view.findViewById(R.id.iv_pop);
        TextView tv_pop = (TextView) view.findViewById(R.id.tv_pop);
        // Any other style, including null, falls back to the no-network look.
        if (TAG_POP_STYLE_NORECORD.equals(style)) {
            iv_pop.setImageResource(R.drawable.icon_norecord);
            tv_pop.setText("暂无记录");
        } else {
            iv_pop.setImageResource(R.drawable.icon_noconnect);
            // Uses the error's message when it is present and not blank; otherwise shows the
            // default retry text.
            tv_pop.setText(error != null && !StringUtil.isBlank(error.getErrMessage()) ? error.getErrMessage() : "网络出错,点击重试");
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before refresh, so a refresh that shows a new popup is not closed right
                // after.
                hidePopWin();
                refresh.refresh();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public static void hidePopWin() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared even when not showing, so the next call starts fresh.
            popupWindow = null;
        }
    }
}
