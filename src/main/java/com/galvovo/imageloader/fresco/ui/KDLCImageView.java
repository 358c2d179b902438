/*
 * A plain ImageView that FrescoImageLoader fills from a URL; setImageSrc shows a local drawable
 * resource instead.
 */
package com.galvovo.imageloader.fresco.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 网络图片视图，由MyApplication.getFrescoImageLoader()按地址加载图片
 */
public class KDLCImageView extends ImageView {

    public KDLCImageView(Context context) {
        super(context);
    }

    public KDLCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示本地图片资源
     */
    public void setImageSrc(int resId) {
        setImageResource(resId);
    }
}
