/*
 * Sends activity-banner, invite, feedback, bulk content, location and user-credit requests through
 * a lazily created singleton. Each method resolves a config key and forwards to the shared
 * BaseHttp. uploadContents is the one method that lets the caller pick between BaseHttp's postSync
 * and post. getUserCreditTop is overloaded, so the argument types decide how the reply is
 * delivered.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.card.LiftQuotaUserCreditBean;
import com.galvovo.mcc.repository.http.entity.info.GetInviteLastBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.repository.http.param.info.FeedBackBean;
import com.galvovo.mcc.repository.http.param.info.GetCardListRequestBean;
import com.galvovo.mcc.repository.http.param.info.SendInviteSMSRequestBean;
import com.galvovo.mcc.repository.http.param.info.UpdateInfoRequestBean;
import com.galvovo.mcc.repository.http.param.info.UploadLocationRequestBean;

/**
 * 其他信息类
 */
public class Info extends HttpApiBase {

    /**
     * Holder idiom: Helper initialises, and builds the instance, on the first instance() call.
     */
    private static final class Helper {
        static final Info instance = new Info();
    }

    public static Info instance() {
        return Helper.instance;
    }

    private Info() {
    }

    /**
     * 活动图片链接
     */
    public void getAppActiveShowTop(Object tag, LiftQuotaRequestBean liftQuotaRequestBean, HttpCallback<String> callback) {
        // Posts a LiftQuotaRequestBean and returns the reply as an unparsed String.
        String url = getServiceUrl("creditAppActiveShow");
        getHttp().post(tag, url, liftQuotaRequestBean, callback);
    }

    /**
     * 邀请码
     */
    public void getInviteLast(Object tag, BaseRequestBean requestBean, HttpCallback<GetInviteLastBean> callback) {
        String url = getServiceUrl("creditCreditGetInviteLast");
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 短信分享邀请好友
     */
    public void sendInviteSms(Object tag, SendInviteSMSRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditSendInviteSms");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 提交意见反馈
     */
    public void sendFeedback(Object tag, FeedBackBean bean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoFeedback");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 数据上传
     */
    public void uploadContents(Object tag, UpdateInfoRequestBean requestBean, HttpCallback<String> callback, boolean isSyncPostNecessary) {
        String url = getServiceUrl("creditInfoUploadContents");
        // True sends through postSync, false through post; both use the same url, tag, bean and
        // callback, so only the dispatch mode changes.
        if (isSyncPostNecessary) {
            getHttp().postSync(tag, url, requestBean, callback);
        } else {
            getHttp().post(tag, url, requestBean, callback);
        }
    }

    /**
     * 上传地理信息
     */
    public void uploadLocation(Object tag, UploadLocationRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoUploadLocation");
        getHttp().post(tag, url, requestBean, callback);
    }




    /**
     * 获取用户所有额度
     */
    public void getUserCreditTop(Object tag, LiftQuotaRequestBean requestBean, HttpCallback<LiftQuotaUserCreditBean> callback) {
        // Overload resolution picks this version when the argument is statically a
        // LiftQuotaRequestBean; the reply is parsed into LiftQuotaUserCreditBean.
        String url = getServiceUrl("creditAppUserCreditTop");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 获取用户所有额度
     */
    public void getUserCreditTop(Object tag, GetCardListRequestBean requestBean, HttpCallback<String> callback) {
        // Same key and post as the overload above, chosen for a GetCardListRequestBean with a
        // String callback; here the reply stays a raw String.
        String url = getServiceUrl("creditAppUserCreditTop");
        getHttp().post(tag, url, requestBean, callback);
    }

}
