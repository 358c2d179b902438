package com.galvovo.mcc.repository.image;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.galvovo.utils.StringUtil;

/**
 * Starts a Glide request for an image URL; a blank URL is handed on as it is, so Glide shows its
 * error state instead of failing.
 */
public class GlideUrlWrapper {

    public static DrawableTypeRequest<?> get(String url, RequestManager manager) {
        if (StringUtil.isBlank(url)) {
            return manager.load(url);
        }
        return manager.load(new GlideUrl(url));
    }
}
