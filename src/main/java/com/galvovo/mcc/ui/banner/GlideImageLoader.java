/*
 * Loads banner images through Glide for BannerLayout, showing one drawable while loading and on
 * failure, then center-cropping into the view.
 */
package com.galvovo.mcc.ui.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xybt.common.ui.banner.BannerLayout;

/**
 * 用Glide加载轮播图
 */
public class GlideImageLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String path, int defaultResId, ImageView imageView) {
        // Using the application context ties the request to the app's lifetime rather than to the
        // calling page.
        Glide.with(context.getApplicationContext()).load(path).placeholder(defaultResId).error(defaultResId)
                .centerCrop().into(imageView);
    }
}
