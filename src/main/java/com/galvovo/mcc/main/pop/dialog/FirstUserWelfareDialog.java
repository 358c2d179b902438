/*
 * The constructor builds a centered, non-cancelable dialog from its layout. Callers fill in the
 * amount, time text and link through chained setters and then call show. The receive button opens
 * the link in LoanWebViewActivity when it is a network URL, and dismisses the dialog either way.
 * The close image only dismisses. An optional dismiss listener is passed straight to the
 * underlying Dialog.
 */
package com.galvovo.mcc.main.pop.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;

/**
 * 新用户福利弹窗：券金额、有效期，领取后打开活动链接。
 */
public class FirstUserWelfareDialog {
    private final MainActivity mActivity;
    private final Dialog dialog;
    private final TextView tv_money;
    private final TextView tv_time;
    private String link;

    public FirstUserWelfareDialog(MainActivity mActivity) {
        this.mActivity = mActivity;
        // Inflated with no parent because the view becomes the dialog's content further down.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.main_first_user_welfare_dialog, null);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        view.findViewById(R.id.tv_receive).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // link is read at click time, so setLink may be called any time before the tap; a
                // null link, an empty one, or one without an http or https scheme skips the web
                // page.
                if (URLUtil.isNetworkUrl(link)) {
                    Intent intent = new Intent(FirstUserWelfareDialog.this.mActivity, LoanWebViewActivity.class);
                    intent.putExtra("url", link);
                    FirstUserWelfareDialog.this.mActivity.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        // The click listeners above use dialog only when tapped, and by then this final field has
        // been assigned.
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        // The back key and taps outside do not close the dialog, so only the two buttons dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Stores the link only; the URL check happens when the button is tapped.
     */
    public FirstUserWelfareDialog setLink(String link) {
        this.link = link;
        return this;
    }

    public FirstUserWelfareDialog setMoney(String money) {
        tv_money.setText(money);
        return this;
    }

    public FirstUserWelfareDialog setTime(String time) {
        tv_time.setText(time);
        return this;
    }

    /**
     * Replaces any dismiss listener set earlier, and covers both buttons since each one calls
     * dismiss.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }

    public void show() {
        // Keeps a second show call from acting on a dialog that is already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
