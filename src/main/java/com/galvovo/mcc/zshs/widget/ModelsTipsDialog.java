/*
 * Shows a centered tip dialog whose content is HTML markup rendered into a TextView. Setup follows
 * the same order as the other tip dialog: construct with an Activity, then builder(), setData()
 * and show(). Its confirm and close controls do not close it themselves. Both only call the
 * listener passed to setOnCloseClickListener(), so the caller decides when to call dismiss().
 */
package com.galvovo.mcc.zshs.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.zshs.listener.OnCloseClickListener;
import com.galvovo.utils.ConvertUtil;

/**
 *  模块页面弹框提示
 * */
public class ModelsTipsDialog {

    private Dialog dialog;
    private TextView tv_tips_content,tv_dialog_confirm;
    private boolean isDataNull = false;

    private Display display;
    private Activity context;
    /**
     * Shared by both buttons; while it is null, clicks on them do nothing.
     */
    private OnCloseClickListener mOnCloseClickListener;
    public ModelsTipsDialog(Activity context){
        this.context = context;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before setData() or show(). It sizes the content to the screen width minus
     * 70dp converted to pixels, and returns this for chaining.
     */
    public ModelsTipsDialog builder(){
        //获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.models_tips_dialog,null);
        //设置Dialog最小宽度
        view.setMinimumWidth(display.getWidth() - ConvertUtil.dip2px(context,70));


        ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        tv_tips_content= (TextView) view.findViewById(R.id.tv_tips_content);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);


        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {//确认按钮
            @Override
            public void onClick(View view) {
                // There is no dismiss() here; closing is left to the listener, and without a
                // listener the button has no effect.
                if (mOnCloseClickListener != null)
                    mOnCloseClickListener.OnCloseClick();
            }
        });
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View view) {
                if (mOnCloseClickListener!=null)
                    mOnCloseClickListener.OnCloseClick();
            }
        });


        //定义dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setCancelable(false);//是否取消
        dialog.setCanceledOnTouchOutside(true);//是否外部取消,false为不可以取消
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);

        return this;
    }

    /**
     * 设置HTML提示内容，为null时不显示
     */
    public void setData(String tips){
        // Html.fromHtml turns tags such as <b> into styled text before display. A null marks the
        // dialog as empty, so show() will not open it, and the previous text stays.
        if (tips == null)
            isDataNull = true;
        else
        {
            isDataNull = false;
            tv_tips_content.setText(Html.fromHtml(tips));
        }
    }

    /**
     * 显示的方法
     */
    public void show(){
        // Skips when builder() never ran, when the dialog is already visible, or after
        // setData(null).
        if(dialog != null && !dialog.isShowing() && !isDataNull) {
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置关闭点击回调
     * */
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener){
        // Can be set before or after builder(), because the click handlers read this field at
        // click time.
        mOnCloseClickListener = onCloseClickListener;
    }
}
