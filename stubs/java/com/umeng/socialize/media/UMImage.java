// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), which no registry serves: an image
// given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
