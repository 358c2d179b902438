/*
 * Talks to the picture endpoints. getPicList POSTs a request bean to fetch the picture list, and
 * uploadRepayImage sends a FileBean through the HTTP client's upload call instead of post. Both
 * resolve their endpoint key with getServiceUrl and report back through the callback, and the one
 * object comes from instance().
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.picture.GetPicListResponseBean;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.picture.GetPicListRequestBean;

/**
 * 上传图片的接口请求类
 */

public class Picture extends HttpApiBase {
    private static final class Helper {
        static final Picture instance = new Picture();
    }

    public static Picture instance() {
        return Helper.instance;
    }

    private Picture() {
    }

    /**
     * 获取上传图片列表
     * @see GetPicListResponseBean
     */
    public void getPicList(Object tag, GetPicListRequestBean req, final HttpCallback<GetPicListResponseBean> callback) {
        String url = getServiceUrl("creditPictureGetPicList");
        getHttp().post(tag, url, req, callback);
    }

    /**
     * 上传图片
     * @see FileBean
     */
    public void uploadRepayImage(Object tag, FileBean req, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditPictureUploadImg");
        // Uses upload rather than post, so the FileBean goes through the client's upload path
        // instead of a plain request body.
        getHttp().upload(tag, url, req, callback);
    }
}
