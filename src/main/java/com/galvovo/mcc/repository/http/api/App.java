/*
 * Groups home-page, tab bar, message-dot, device-report, download and discover-page requests
 * behind a lazily created singleton. Each method looks up an endpoint by key in the application
 * config. It then hands the caller's tag, request bean and typed HttpCallback to the shared
 * BaseHttp, using get, post or download. The callback's type argument is the type the result is
 * delivered as, and the tag is passed through unchanged.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.CalendarRemindBean;
import com.galvovo.mcc.repository.http.entity.app.ConfigResponseBean;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.entity.app.RedRoundBean;
import com.galvovo.mcc.repository.http.entity.app.RepayTipBean;
import com.galvovo.mcc.repository.http.entity.app.TabBarListResponseBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.app.CalendarRequestBean;
import com.galvovo.mcc.repository.http.param.app.ConfigRequestBean;
import com.galvovo.mcc.repository.http.param.app.DeviceRepoetRequestBean;
import com.galvovo.mcc.repository.http.param.app.VerificationInfoBean;
import com.galvovo.mcc.repository.http.param.discover.DiscoverRequestBean;
import com.galvovo.mcc.util.ConfigUtil;

/**
 * App API
 */
public class App extends HttpApiBase {

    /**
     * Holder class: the JVM creates the instance when Helper is first initialised, on the first
     * instance() call, and class initialisation makes that creation thread-safe without locking.
     */
    private static final class Helper {
        static final App instance = new App();
    }

    public static App instance() {
        return Helper.instance;
    }

    /**
     * Private, so instance() is the only way to obtain an App.
     */
    private App() {
    }

    /**
     * 设备信息上报
     */
    public void updateDeviceReport(Object tag, DeviceRepoetRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditAppDeviceReport");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 获取服务器配置表
     */
    public void getServiceConfig(Object tag, ConfigRequestBean requestBean, HttpCallback<ConfigResponseBean> callback) {
        // Uses a fixed URL constant instead of getServiceUrl, so this request does not depend on a
        // key being present in the loaded config.
        String url = ConfigUtil.CUR_SERVICE_CONFIG_URL;
        getHttp().get(tag, url, requestBean, callback);
    }



    // ================================== 首页接口 ==================================

    /**
     * 获取首页接口
     */
    public void getIndex(Object tag, BaseRequestBean requestBean, HttpCallback<NewHomeIndexResponseBean> callback) {
        String url = getServiceUrl("creditAppIndex");
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 获取首页接口:多结构
     */
    @Deprecated
    public void getMultiIndex(Object tag, BaseRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditAppMultiIndex");
        // Delivers the raw response body as a String rather than as a parsed bean.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 底部Tabbar
     */
    public void getTabbarList(Object tag, BaseRequestBean requestBean, HttpCallback<TabBarListResponseBean> callback) {
        String url = getServiceUrl("creditTabBarList");
        // Same get pattern as getIndex; only the config key and the response bean type differ.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 获取消息小红点
     */
    public void getHotDot(Object tag, BaseRequestBean requestBean, HttpCallback<RedRoundBean> callback) {
        String url = getServiceUrl("creditHotDot");
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 获取还款提示
     */
    @Deprecated
    public void getRepayTip(Object tag, BaseRequestBean requestBean, HttpCallback<RepayTipBean> callback) {
        String url = getServiceUrl("creditAppRepayTip");
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 上传签名校验信息
     */
    public void updateVerificationInfo(Object tag, VerificationInfoBean infoBean, HttpCallback<String> callback) {
        String url = getServiceUrl("CreditUserCheckSignCode");
        getHttp().post(tag, url, infoBean, callback);
    }

    /**
     * 文件下载
     */
    public void download(Object tag, String url, String filePath, HttpCallback<String> callback) {
        // The url is used as given, not resolved through getServiceUrl, and an empty
        // BaseRequestBean is sent; filePath is passed to BaseHttp.download alongside it.
        getHttp().download(tag, url, new BaseRequestBean(), filePath, callback);
    }


    // ===================================== 发现页接口 =======================================

    /**
     * 获取发现页信息
     */
    public void getDiscoverInfo(Object tag, DiscoverRequestBean requestBean, HttpCallback<DiscoverResponseBean> callback) {
        String url = getServiceUrl("discoverApp");
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 发现页日历url
     */
    public void getCalendarReminInfo(Object tag, CalendarRequestBean requestBean, HttpCallback<CalendarRemindBean> callback) {
        String url = getServiceUrl("calendar");
        // Posts, unlike getDiscoverInfo above, which uses get.
        getHttp().post(tag, url, requestBean, callback);
    }
}
