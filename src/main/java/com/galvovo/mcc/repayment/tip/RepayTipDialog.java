/*
 * Builds and shows a centered repayment tip dialog with a title, a message and two buttons. Calls
 * go in this order: construct, then builder() to inflate the layout and create the Dialog, then
 * setData and setOnClick, which use the views builder() found, then show(). show, dismiss and
 * setOnDismissListener do nothing before builder() has run.
 */
package com.galvovo.mcc.repayment.tip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;

/**
 * 还款提示弹窗
 */
public class RepayTipDialog {
    private Context context;
    /**
     * Default display, read once in the constructor and used by builder() to size the dialog.
     */
    private Display display;

    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_left;
    private TextView btn_right;
    private Dialog dialog;

    public RepayTipDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 构建Dialog
     */
    public RepayTipDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.repay_tip_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度减去30dp
        view.setMinimumWidth(display.getWidth() - ConvertUtil.dip2px(context,30));
        // 获取自定义Dialog布局中的控件
        txt_title = (TextView) view.findViewById(R.id.title_tv);
        txt_msg = (TextView) view.findViewById(R.id.conten_tv);

        btn_left = (TextView) view.findViewById(R.id.btn_left);

        btn_right = (TextView) view.findViewById(R.id.btn_right);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCancelable(true);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // Centers the window; its width comes from the minimum width set on the content view,
        // which is the screen width minus 30dp.
        dialog.getWindow().setGravity(Gravity.CENTER);
        return this;
    }


    /**
     * 设置数据
     *
     * @param title 标题
     * @param msg 内容
     */
    public RepayTipDialog setData(String title, String msg) {
        // Title and message are parsed as HTML, so markup in them is rendered rather than shown as
        // text.
        txt_title.setText(Html.fromHtml(title));
        txt_msg.setText(Html.fromHtml(msg));
        return this;
    }

    /**
     * 按钮点击事件
     */
    public RepayTipDialog setOnClick(final String orderurl) {
        // The left button only closes the dialog.
        btn_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });


        // Only an http or https link opens LoanWebViewActivity, with the link under "url"; any
        // other value skips the page, and the dialog closes either way.
        btn_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //打开订单链接
                if (URLUtil.isNetworkUrl(orderurl)) {
                    Intent intent = new Intent(context, LoanWebViewActivity.class);
                    intent.putExtra("url", orderurl);
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * 控制显示
     */
    public void show() {
        // show does nothing while the dialog is already visible, and dismiss does nothing while it
        // is hidden.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 控制销毁
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 消失监听
     */
    public RepayTipDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        return this;
    }
}
