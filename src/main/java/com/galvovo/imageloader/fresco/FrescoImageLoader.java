/*
 * Loads a URL into a KDLCImageView with Glide. When a LoaderImageEvent is given, it reports the
 * outcome: loadError on failure, and on success loadComplete with a Fresco ImageInfo whose width
 * and height are the drawable's intrinsic size. Both listener methods return false, so Glide still
 * sets the image or applies its own error handling on the view.
 */
package com.galvovo.imageloader.fresco;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.galvovo.imageloader.fresco.interfaces.LoaderImageEvent;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;

/**
 * 把网络图片加载到KDLCImageView。Fresco的解码需要本地库，这里由Glide下载和解码，
 * 加载结果按Fresco的ImageInfo回调给LoaderImageEvent
 */
public class FrescoImageLoader {

    private final Context context;

    public FrescoImageLoader(Context context) {
        // Holding the application context keeps Glide requests independent of any activity's
        // lifecycle and avoids retaining an activity.
        this.context = context.getApplicationContext();
    }

    public void loadImage(String url, KDLCImageView imageView) {
        loadImage(url, imageView, null);
    }

    public void loadImage(String url, KDLCImageView imageView, final LoaderImageEvent event) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                if (event != null) {
                    event.loadError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(final GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (event != null) {
                    event.loadComplete(new ImageInfo() {
                        @Override
                        public int getWidth() {
                            // This is the size of the drawable Glide decoded, which may be
                            // downsampled to fit the view, so it is not necessarily the source
                            // image size.
                            return resource.getIntrinsicWidth();
                        }

                        @Override
                        public int getHeight() {
                            return resource.getIntrinsicHeight();
                        }

                        @Override
                        public QualityInfo getQualityInfo() {
                            // Reported as full quality because onResourceReady is called with the
                            // final image, not progressive steps.
                            return ImmutableQualityInfo.FULL_QUALITY;
                        }
                    });
                }
                return false;
            }
        }).into(imageView);
    }
}
