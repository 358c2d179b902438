/*
 * Opens a QQ chat with a customer-service account by firing an ACTION_VIEW intent on an mqqwpa
 * chat URI. Both overloads build the same URI through getQQUri. When starting the activity throws,
 * for instance because no app handles the URI, they log the exception and show a toast asking the
 * user to confirm QQ is installed.
 */
package com.galvovo.mcc.common.webview.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.ToastUtil;

public class Jump2QQ {

    private static final boolean isOpenQQ = true;
    public static void jump2QQ(Activity aty) {
        try {
            aty.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getQQUri())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(aty, "请确认安装了QQ客户端");
        }

    }

    /**
     * Works like the Activity overload but launches through the fragment; the toast uses
     * fragment.getContext(), so the fragment should be attached.
     */
    public static void jump2QQ(Fragment fragment) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getQQUri())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(fragment.getContext(), "请确认安装了QQ客户端");
        }

    }

    /**
     * The uin parameter is read from the SPApi config on every call, so a changed stored value
     * takes effect on the next jump.
     */
    private static String getQQUri() {
        return "mqqwpa://im/chat?chat_type=crm&uin="+ SPApi.config().getUrlCallQqService()+"&version=1&src_type=web&web_src=file:://";
    }

}
