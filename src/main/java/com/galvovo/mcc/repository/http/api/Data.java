/*
 * Reports third-party data collection to the server: BaiRong SDK results, ICEKREDIT token and
 * status, Moxie email-bill and Alipay tasks, and a device id. It is a lazily created singleton.
 * Each method resolves a config key and forwards to the shared BaseHttp, and every reply arrives
 * as a raw String.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.data.BaiRongRequestBean;
import com.galvovo.mcc.repository.http.param.data.UploadMoxieDataRequestBean;
import com.galvovo.mcc.repository.http.param.data.UploadSZLMDataRequestBean;

/**
 * 数据收集类
 */
public class Data extends HttpApiBase {

    /**
     * Holder idiom: the single instance is built on first use of instance().
     */
    private static final class Helper {
        static final Data instance = new Data();
    }

    public static Data instance() {
        return Helper.instance;
    }

    private Data() {
    }

    /**
     *  百融采集（调用百融SDK之后上报结果）
     */
    public void updateBaiRongReport(Object tag, BaiRongRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("BrSdk");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 获取ICEKREDIT App用的信息
     */
    public void getTokenInfo4BingJian(Object tag, BaseRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoGetIceKreditToken");
        // Fetches the token with get; the raw String reply is left for the caller to parse.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * ICEKREDIT App提交结果
     */
    public void postIcekReditSuccessInfo2Server(Object tag, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoChangeAlipayStatus");
        // Takes no request bean from the caller: an empty BaseRequestBean is sent with a get, so
        // only what a fresh BaseRequestBean carries reaches the server.
        getHttp().get(tag, url, new BaseRequestBean(), callback);
    }



    /**
     * 一、上传魔蝎数据（邮箱账单）
     */
    public void uploadMoxieEmailBills(Object tag, UploadMoxieDataRequestBean moxieDataRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoMoxieCreditTask");
        // Both Moxie uploads post the same UploadMoxieDataRequestBean type; the key alone
        // separates email bills from Alipay data.
        getHttp().post(tag, url, moxieDataRequestBean, callback);
    }

    /**
     * 二、上传魔蝎数据（支付宝信息）
     */
    public void uploadMoxieAlipay(Object tag, UploadMoxieDataRequestBean uploadMoxieDataRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoMoxieAlipayTask");
        getHttp().post(tag, url, uploadMoxieDataRequestBean, callback);
    }

    /**
     * 三、数字联盟did
     */
    public void uploadSZLM(Object tag, UploadSZLMDataRequestBean uploadSZLMDataRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("uploadSmengDid");
        getHttp().post(tag, url, uploadSZLMDataRequestBean, callback);
    }
}
