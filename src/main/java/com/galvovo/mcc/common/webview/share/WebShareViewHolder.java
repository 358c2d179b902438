/*
 * Turns a WebShareBean into a share action. getShareMedias parses the bean's comma-separated
 * platform names into SHARE_MEDIA values, then startShare either lets the user pick one in
 * WebShareDialog or goes straight to the first. realShare sends SMS to a friend-picker activity
 * started for result with the stored request code, and other platforms through ShareUtil after a
 * client-installed check. Outcomes reach the caller through Callback, except on the SMS route,
 * whose result returns through the activity's onActivityResult.
 */
package com.galvovo.mcc.common.webview.share;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.galvovo.mcc.common.webview.bean.WebShareBean;
import com.galvovo.mcc.common.webview.invite.InviteChooseFriendsActiviy;
import com.galvovo.platform.share.ShareUtil;
import com.galvovo.platform.share.bean.ShareImageBean;
import com.galvovo.utils.ToastUtil;
import com.galvovo.utils.ViewUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class WebShareViewHolder {

    /**
     * Source-only constraint that lets lint check that startShare's type argument is one of the
     * two constants.
     */
    @IntDef({SHOW_DIGLOG, NO_DIGLOG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareType{}

    public final static int SHOW_DIGLOG = 0;
    public final static int NO_DIGLOG   = 1;

    private Activity activity;
    /**
     * Chosen by the caller, so the hosting activity can match the SMS picker's result in
     * onActivityResult.
     */
    private final int requestCode4SmsShared;
    /**
     * May be null; every use checks it first.
     */
    private Callback callback;

    public interface Callback {
        void onSuccess(WebShareBean bean, SHARE_MEDIA platform);
        void onFailure();
    }

    public WebShareViewHolder(Activity activity, int requestCode4SmsShared, Callback callback) {
        this.activity = activity;
        this.requestCode4SmsShared = requestCode4SmsShared;
        this.callback = callback;
    }

    public void startShare(@ShareType int type, @NonNull final WebShareBean bean) {
        List<SHARE_MEDIA> platforms = getShareMedias(bean);

        // A type other than the two constants matches no case and does nothing.
        switch (type) {
            case SHOW_DIGLOG:
                showShareDialog(bean, platforms);
                break;
            case NO_DIGLOG:
                // Shares to the first platform only. When every listed name is unrecognized the
                // list is empty, and nothing is shared but a failure is reported.
                if (platforms.isEmpty()) {
                    if (callback != null) callback.onFailure();
                    break;
                }
                SHARE_MEDIA platform = platforms.get(0);
                realShare(bean, platform);
                break;
        }

    }

    @NonNull
    private List<SHARE_MEDIA> getShareMedias(WebShareBean bean) {
        List<SHARE_MEDIA> platforms = new ArrayList<>();
        // A null or empty platform string selects the default set of five. Otherwise names are
        // matched exactly and case-sensitively, and unknown ones are dropped. Example:
        // "WEIXIN,foo,SMS_INVITE" yields [WEIXIN, SMS], while "weixin" yields an empty list.
        if (bean.getPlatform() != null && !bean.getPlatform().isEmpty()) {
            // Pieces are not trimmed and duplicates are kept: "QQ, QZONE" yields only QQ, and
            // "QQ,QQ" gives two QQ cells.
            String[] platformTexts = bean.getPlatform().split(",");
            for (String platformText : platformTexts) {
                switch (platformText) {
                    case "QQ":
                        platforms.add(SHARE_MEDIA.QQ);
                        break;
                    case "QZONE":
                        platforms.add(SHARE_MEDIA.QZONE);
                        break;
                    case "WEIXIN":
                        platforms.add(SHARE_MEDIA.WEIXIN);
                        break;
                    case "WEIXIN_CIRCLE":
                        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case "SINA":
                        platforms.add(SHARE_MEDIA.SINA);
                        break;
                    case "SMS_INVITE":
                        platforms.add(SHARE_MEDIA.SMS);
                        break;
                }
            }
        } else {
            platforms.add(SHARE_MEDIA.WEIXIN);
            platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            platforms.add(SHARE_MEDIA.QQ);
            platforms.add(SHARE_MEDIA.QZONE);
            platforms.add(SHARE_MEDIA.SMS);
        }
        return platforms;
    }

    private void showShareDialog(final WebShareBean bean, List<SHARE_MEDIA> platforms) {
        // A new dialog is built on each call, with setDataList before builder as WebShareDialog
        // requires.
        new WebShareDialog(activity)
                .setDataList(platforms)
                .setOnShareEvent(new WebShareDialog.ShareEvent() {
                    @Override
                    public void onShare(SHARE_MEDIA platform) {
                        realShare(bean, platform);
                    }
                })
                .builder().show();
    }

    private void realShare(final WebShareBean bean, SHARE_MEDIA platform) {
        // SMS skips the install check; every other platform needs canShare2Platform to pass, and a
        // failed check only shows a toast and does not call back.
        if (platform != SHARE_MEDIA.SMS) {
            if (canShare2Platform(platform)) {
                share2Platform(bean, platform);
            }
        } else {
            UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
            shareSMS(bean);
        }
    }

    /**
     * QQ and QZONE need the QQ client, and WEIXIN and WEIXIN_CIRCLE the WeChat client; any other
     * platform, such as SINA, passes without a check.
     */
    private boolean canShare2Platform(SHARE_MEDIA platform) {
        boolean canShare = false;
        switch (platform) {
            case QQ: case QZONE:
                if (ViewUtil.isQQClientAvailable(activity)) {
                    canShare = true;
                } else {
                    Toast.makeText(activity, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case WEIXIN: case WEIXIN_CIRCLE:
                if (ViewUtil.isWeixinAvilible(activity)){
                    canShare = true;
                } else {
                    Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                canShare = true;
        }
        return canShare;
    }

    private void share2Platform(final WebShareBean bean, SHARE_MEDIA platform) {
        // Copies the bean's title, body, logo and URL into the share payload.
        ShareImageBean shareImageBean = new ShareImageBean();
        shareImageBean.setTitle(bean.getShare_title());
        shareImageBean.setText(bean.getShare_body());
        shareImageBean.setImage(bean.getShare_logo());
        shareImageBean.setTargetUrl(bean.getShare_url());
        new ShareUtil(activity)
                .doShare(
                        platform,
                        shareImageBean,
                        new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                // On success the caller also gets the platform that the SDK
                                // reports.
                                ToastUtil.showToast(activity, "分享成功");
                                if (callback != null) callback.onSuccess(bean, platform);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                ToastUtil.showToast(activity, "分享失败");
                                if (callback != null) callback.onFailure();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                // Cancelling only shows a toast; the callback hears neither
                                // success nor failure.
                                ToastUtil.showToast(activity, "分享已取消");
                            }
                        });
    }

    private void shareSMS(WebShareBean bean) {
        Intent i = new Intent(activity, InviteChooseFriendsActiviy.class);
        // Only the bean's callback value is passed on, under the extra key "bean".
        i.putExtra("bean", bean.getCallback());
        activity.startActivityForResult(i, requestCode4SmsShared);
    }
}
