/*
 * Starts a Umeng share to one platform from a ShareImageBean, using the activity given at
 * construction; the result goes to the listener passed in.
 */
package com.galvovo.platform.share;

import android.app.Activity;
import android.text.TextUtils;

import com.galvovo.platform.share.bean.ShareImageBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：把图文链接分享到一个平台，结果回调给UMShareListener
 */
public class ShareUtil {

    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 没有图片地址时只分享文字和链接
     */
    public void doShare(SHARE_MEDIA platform, ShareImageBean bean, UMShareListener listener) {
        // Title, text and target URL are set every time, even when null.
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(bean.getTitle())
                .withText(bean.getText())
                .withTargetUrl(bean.getTargetUrl());
        // TextUtils.isEmpty treats both null and "" as no image.
        if (!TextUtils.isEmpty(bean.getImage())) {
            action.withMedia(new UMImage(activity, bean.getImage()));
        }
        // The listener is attached just before share() so it receives this share's result.
        action.setCallback(listener).share();
    }
}
