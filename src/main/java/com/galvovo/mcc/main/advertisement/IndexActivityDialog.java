/*
 * Shows a centered image dialog for one home activity popup that back and outside taps do not
 * close. builder() must run first, because it creates the dialog and its views. Until then show,
 * dismiss and setOnDismissListener do nothing and initClick would fail. setData loads the image
 * with Glide and shows the dialog when the bitmap arrives. A tap on the image opens an http or
 * https link_url in LoanWebViewActivity and closes the dialog, and the close icon just closes it.
 */
package com.galvovo.mcc.main.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.app.IndexActivityHintResponseBean;
import com.galvovo.mcc.repository.image.GlideUrlWrapper;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;

public class IndexActivityDialog {

    private MainActivity mActivity;
    private Dialog dialog;
    private Display display;

    private ImageView iv_activity, img_cloose;

    private IndexActivityHintResponseBean data;

    @SuppressWarnings("deprecation")
    public IndexActivityDialog(MainActivity mActivity) {
        // Only the activity and display are kept here; the dialog itself is created in builder().
        this.mActivity = mActivity;
        WindowManager windowManager = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public IndexActivityDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mActivity).inflate(R.layout.main_activity_hint_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度减30dp
        view.setMinimumWidth(display.getWidth() - ConvertUtil.dip2px(mActivity, 30));

        iv_activity = (ImageView) view.findViewById(R.id.iv_activity);
        img_cloose = (ImageView) view.findViewById(R.id.img_cloose);

        // 定义Dialog布局和参数
        dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);

        // Must come after the two findViewById calls, since it sets listeners on those views.
        initClick();

        // Neither the back key nor outside taps close it, so it closes only through the close
        // icon, a followed link, or dismiss().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        // 居中显示
        dialog.getWindow().setGravity(Gravity.CENTER);

        return this;
    }

    /**
     * 设置数据
     */
    public void setData(IndexActivityHintResponseBean data) {
        // A null bean is ignored, so neither the image nor the link is set and nothing is shown
        // from here.
        if (data != null) {
            this.data = data;
            GlideUrlWrapper.get(data.getImage_url(), Glide.with(mActivity)).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv_activity.setImageBitmap(resource);
                    // The dialog appears only once the bitmap is ready. If loading fails, this
                    // callback never runs and setData shows nothing.
                    show();
                }
            });
        }
    }


    public void initClick() {
        iv_activity.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (data !=null){
                    // A link that is not http or https leaves the dialog open and does nothing.
                    if (URLUtil.isNetworkUrl(data.getLink_url())){
                        Intent intent = new Intent(mActivity, LoanWebViewActivity.class);
                        intent.putExtra("url", data.getLink_url());
                        mActivity.startActivity(intent);
                        dismiss();
                    }
                }
            }
        });

        img_cloose.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

    }

    public void show() {
        // The guards make repeated show or dismiss calls harmless, so a show from the image
        // callback on a dialog already open does nothing.
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public IndexActivityDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (dialog != null) {
            // A listener passed before builder() is dropped, because dialog is still null.
            dialog.setOnDismissListener(dismissListener);
        }
        return this;
    }

}
