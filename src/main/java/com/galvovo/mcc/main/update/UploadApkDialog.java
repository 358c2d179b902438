/*
 * Wraps a custom AlertDialog that names the new version. On confirm, it sends an ACTION_VIEW
 * intent for the download URL so the system picks the app that handles it. The constructor only
 * stores the activity and the bean, and nothing is shown until show is called.
 */
package com.galvovo.mcc.main.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvovo.mcc.repository.http.entity.app.UpdateBean;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;

/**
 * 版本更新提示：确定后交给系统下载新版安装包。
 */
public class UploadApkDialog {
    private final Activity activity;
    private final UpdateBean bean;

    public UploadApkDialog(Activity activity, UpdateBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * Non-cancelable, so the user has to pick a button; the negative button has no listener and
     * only closes the dialog.
     */
    public void show() {
        new AlertDialog(activity).builder().setCancelable(false).setTitle("发现新版本")
                .setMsg("最新版本：" + bean.getNew_version())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uri.parse accepts any string; if no app can handle the resulting URI,
                        // startActivity throws ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getArd_url())));
                    }
                }).show();
    }
}
