/*
 * Fetches notice and pop-up content for the app. Each method resolves its endpoint from a service
 * key with getServiceUrl and passes the request bean, tag and callback to the shared HTTP client.
 * Five of the six calls use POST, while the pop-up list uses GET. There is no per-instance state:
 * callers obtain the single object via instance() and receive parsed responses through the typed
 * callbacks rather than as return values.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.main.bean.HomePopRequestBean;
import com.galvovo.mcc.main.bean.HomePopResponseBean;
import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.IndexActivityHintResponseBean;
import com.galvovo.mcc.repository.http.entity.notice.MainActionResponseBean;
import com.galvovo.mcc.repository.http.entity.notice.NoticePopListResponseBean;
import com.galvovo.mcc.repository.http.entity.notice.NoticePopResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.app.IndexActivityHintRequestBean;
import com.galvovo.mcc.repository.http.param.notice.UpdateRedPackageRequestBean;

import java.util.List;

public class Notice extends HttpApiBase {
    /**
     * Holder idiom: Notice is constructed when instance() first touches Helper, and only once,
     * because class initialization runs a single time.
     */
    private static final class Helper
    {
        static final Notice instance = new Notice();
    }

    /**
     * 获取单例
     */
    public static Notice instance()
    {
        return Helper.instance;
    }

    private Notice()
    {
    }

    /**
     * 更新红包信息
     *
     * @see com.galvovo.mcc.repository.http.param.notice.UpdateRedPackageRequestBean
     * */
    public void updateRedPacketInfo(Object tag, UpdateRedPackageRequestBean update, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUpdateRedPacket");
        getHttp().post(tag, url, update, callback);
    }
    /**
  * 获取消息列表
  * */
    public void getPopboxList(Object tag, BaseRequestBean request, final HttpCallback<NoticePopListResponseBean> callback) {
        String url = getServiceUrl("creditNoticePopList");
        // The only GET in this class, so switching it to post changes the HTTP method this
        // endpoint receives.
        getHttp().get(tag, url, request, callback);
    }

    /**
     * 获取弹窗信息
     *
     * @see com.galvovo.mcc.repository.http.entity.notice.MainActionResponseBean
     */
    public void getPopBox(Object tag, BaseRequestBean base, final HttpCallback<MainActionResponseBean> callback) {
        String url = getServiceUrl("noticePopBox");
        getHttp().post(tag, url, base, callback);
    }


    /**
     * 获取启动广告弹窗
     */
    public void getStartPopAd(Object tag, BaseRequestBean request, final HttpCallback<NoticePopResponseBean> callback) {
        String url = getServiceUrl("creditNoticeStartPop");
        getHttp().post(tag, url, request, callback);
    }


    /**
     * 主页浮动弹窗
     *
     * @see com.galvovo.mcc.repository.http.entity.app.IndexActivityHintResponseBean
     */
    public void getIndexActivityDialog(Object tag, IndexActivityHintRequestBean request, final HttpCallback<IndexActivityHintResponseBean> callback) {
        String url = getServiceUrl("NoticeShowActivity");
        getHttp().post(tag, url, request, callback);
    }


    /**
     * 主页弹窗
     *
     * @see com.galvovo.mcc.main.bean.HomePopResponseBean
     */
    public void getAllHomeDialog(Object tag, HomePopRequestBean request, final HttpCallback<List<HomePopResponseBean>> callback) {
        String url = getServiceUrl("popAllBox");
        // Unlike the other methods, the callback is typed to receive a List of HomePopResponseBean
        // instead of a single bean.
        getHttp().post(tag, url, request, callback);
    }


}
