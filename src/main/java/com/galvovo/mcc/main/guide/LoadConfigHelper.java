/*
 * Fetches the server configuration, then runs three follow-up requests: a device report, a splash
 * ad fetch and a login without UI refresh. start sends the app version. On success it marks the
 * config complete in MyApplication.configUtil, loads the returned item, posts a
 * FragmentRefreshEvent with the update message and saves the load flag before the follow-ups. On
 * failure it logs and still runs the same follow-ups. The splash step downloads the first pop
 * entry's image to a fixed file and saves its image and action URLs, which SplashActivity reads
 * later.
 */
package com.galvovo.mcc.main.guide;

import android.content.Context;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.ConfigResponseBean;
import com.galvovo.mcc.repository.http.entity.notice.NoticePopResponseBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.app.ConfigRequestBean;
import com.galvovo.mcc.repository.http.param.app.DeviceRepoetRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.utils.LogUtil;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

class LoadConfigHelper {

    /**
     * Keeps the application context rather than the passed one, since SelectURLActivity finishes
     * right after calling start.
     */
    private final Context context;

    LoadConfigHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        ConfigRequestBean requestBean = new ConfigRequestBean();
        requestBean.setConfigVersion(ViewUtil.getAppVersion(context));
        HttpApi.app().getServiceConfig(null, requestBean, new HttpCallback<ConfigResponseBean>() {
            @Override
            public void onSuccess(int code, String message, ConfigResponseBean response) {
                // Any exception here, for example from a null item, is printed and stops the
                // remaining steps. In that case the device report, splash fetch and login are not
                // run.
                try {
                    // Completes and loads the config before posting the event, so subscribers
                    // refreshing on it see the new values.
                    MyApplication.configUtil.setIsComplteConfig(true);
                    MyApplication.configUtil.initServiceConfig(response.getItem());
                    EventBus.getDefault().post(new FragmentRefreshEvent(response.getItem().getUpdate_msg()));
                    SPApi.app().setLoadConfig(true);
                    updateDeviceReport();
                    getSplashImg();
                    UserCenter.instance().loginNoRefreshUi(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                LogUtil.Log("loadConfig", error.getErrMessage());
                updateDeviceReport();
                getSplashImg();
                UserCenter.instance().loginNoRefreshUi(context);
            }
        });
    }

    private void getSplashImg() {
        HttpApi.notice().getStartPopAd(null, new BaseRequestBean(), new HttpCallback<NoticePopResponseBean>() {
            @Override
            public void onSuccess(int code, String message, NoticePopResponseBean response) {
                try {
                    // Uses only the first pop entry. A null response, null list or empty list
                    // leaves the cached splash image and URLs unchanged.
                    if (response != null && response.getPop_list() != null && !response.getPop_list().isEmpty()) {
                        setNoticeShared(response.getPop_list().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpError error) {

            }
        });
    }

    private void setNoticeShared(NoticePopResponseBean.NoticePop noticePop) {
        String imgUrl_shared = SPApi.app().getNoticeImageUrl();
        // Same path SplashActivity checks before showing the ad.
        String mSplashPath = MyApplication.app.imgPath + "splash.9.png";
        File pic = new File(mSplashPath);
        // Downloads only when no URL is saved, the URL differs, or the file is missing. For
        // example, the same URL with an existing file does nothing. Both URLs are saved as soon as
        // the download is requested, without waiting for it to finish.
        if (imgUrl_shared == null || !imgUrl_shared.equals(noticePop.getImg_url()) || !pic.exists()) {
            HttpApi.app().download(null, noticePop.getImg_url(), mSplashPath, null);
            //获取缓存图片url保存到本地
            SPApi.app().setNoticeImageUrl(noticePop.getImg_url());
            //获取缓存图片action_url保存到本地
            SPApi.app().setNoticeActionUrl(noticePop.getAction_url());
        }
    }

    /**
     * Sends nothing when UserCenter has no user info. Otherwise it reports device id, install
     * time, device name, uid, username and network type, and ignores the reply.
     */
    private void updateDeviceReport() {
        UserInfoBean userInfo = UserCenter.instance().getUserInfo();
        if(userInfo != null){
            DeviceRepoetRequestBean requestBean = new DeviceRepoetRequestBean();
            requestBean.setDevice_id(ViewUtil.getDeviceId(context));
            requestBean.setInstalled_time(ViewUtil.getInstalledTime(context));
            requestBean.setIdentifyID(ViewUtil.getDeviceName());
            // Concatenating with an empty string turns the uid into the string the request
            // expects.
            requestBean.setUid(userInfo.getUid() + "");
            requestBean.setUsername(userInfo.getUsername());
            requestBean.setNet_type(ViewUtil.getNetworkType(context));
            HttpApi.app().updateDeviceReport(null, requestBean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String response) {
                }

                @Override
                public void onFailed(HttpError error) {
                }
            });
        }

    }
}
