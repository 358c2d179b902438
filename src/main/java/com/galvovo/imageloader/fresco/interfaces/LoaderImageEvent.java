/*
 * Callback for FrescoImageLoader: loadComplete on success with the image size, loadError on
 * failure.
 */
package com.galvovo.imageloader.fresco.interfaces;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载结果：成功时带图片的尺寸
 */
public interface LoaderImageEvent {

    void loadComplete(ImageInfo imageInfo);

    void loadError();
}
