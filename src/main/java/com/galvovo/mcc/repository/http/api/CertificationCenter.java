/*
 * Wraps the credit-verification endpoints: quota home page, picture and ID-card uploads, personal,
 * work and contact details, bank cards, credit-report capture, quota limits, housing-fund login
 * and Taobao/Zhima capture. It is a lazily created singleton with no state of its own. Every
 * method resolves a config key through getServiceUrl and forwards tag, request bean and a typed
 * HttpCallback to the shared BaseHttp via get, post or upload. Several methods share a request
 * bean type and differ only in key, so choosing the method is what picks the endpoint.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.afund.AccumulationFundResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.bank.BindBankCardResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.bank.GetBankListResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.bank.GetMyBankListResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.contact.GetRelationResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.megvii_face.OCRResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.other.LimitDetailBean;
import com.galvovo.mcc.repository.http.entity.cc.personal.GetPersonalDetailResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.personal.GetWorkInfoItemResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.zm.ZMVerifyUrlResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.cc.afund.AccumulationFundRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.AddBankCardRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBCardPhoneVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBankListRequestBean;
import com.galvovo.mcc.repository.http.param.cc.contact.GetRelationRequestBean;
import com.galvovo.mcc.repository.http.param.cc.contact.SaveEmergencyContactRequestBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.repository.http.param.cc.other.LimitRequestBean;
import com.galvovo.mcc.repository.http.param.cc.personal.LendWorkDetailsRequestBean;
import com.galvovo.mcc.repository.http.param.cc.zfb.ZFBSubmitRequestBean;
import com.galvovo.mcc.repository.http.param.cc.zm.CreditReportRequestBean;
import com.galvovo.mcc.repository.http.param.cc.zm.GetCreditParmRequestBean;

/**
 * 认证中心
 */
public class CertificationCenter extends HttpApiBase {

    /**
     * Holder idiom: the instance is built on the first instance() call, and class initialisation
     * guarantees only one is created.
     */
    private static final class Helper {
        static final CertificationCenter instance = new CertificationCenter();
    }

    /**
     * Returns the same object on every call.
     */
    public static CertificationCenter instance() {
        return Helper.instance;
    }

    /**
     * Private constructor keeps Helper.instance the only object.
     */
    private CertificationCenter() {
    }

    // ================================== 主页接口 ====================================

    /**
     *  获取额度主页
     */
    public void getVerificationInfo(Object tag, LiftQuotaRequestBean liftQuotaRequestBean, HttpCallback<LiftQuotaResponseBean> callback) {
        // Same bean and response types as getVerificationInfoV2; the two differ only by config
        // key, so switching endpoints changes nothing at the call site but the method name.
        String url = getServiceUrl("creditCardGetVerificationInfo");
        getHttp().get(tag, url, liftQuotaRequestBean, callback);
    }

    /**
     *  获取额度主页（ 可传 finance_type 参数 ）
     */
    public void getVerificationInfoV2(Object tag, LiftQuotaRequestBean liftQuotaRequestBean, HttpCallback<LiftQuotaResponseBean> callback) {
        String url = getServiceUrl("creditCardGetVerificationInfoV2");
        getHttp().get(tag, url, liftQuotaRequestBean, callback);
    }



    // ================================== 认证相关接口 ====================================

    /**
     * 图片上传接口
     */
    public void uploadImage(Object tag, FileBean fileBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditPictureUploadImage");
        // Sends the FileBean through BaseHttp.upload rather than post; the server reply is
        // delivered unparsed as a String.
        getHttp().upload(tag, url, fileBean, callback);
    }


    // ================================== 个人资料相关接口 ====================================

    /**
     * 获取个人信息
     */
    public void getPersonInfo(Object tag, BaseRequestBean requestBean, HttpCallback<GetPersonalDetailResponseBean> callback) {
        String url = getServiceUrl("creditCardGetPersonInfo");
        // Reads personal details with get; the matching save methods below use post.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * (贷款成功界面)保存信息
     */
    public void savePersonBaseInfo(Object tag, LendWorkDetailsRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoSavePersonInfo");
        // savePersonBaseInfo, savePersonDetailInfo and saveWorkInfo all take a
        // LendWorkDetailsRequestBean; the method chosen decides which of three config keys, and so
        // which endpoint, receives it.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * (监管)保存信息
     */
    public void savePersonDetailInfo(Object tag, LendWorkDetailsRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCardSavePersonInfo");
        // Posts to the creditCardSavePersonInfo key, distinct from the creditInfoSavePersonInfo
        // key used by savePersonBaseInfo despite the identical bean type.
        getHttp().post(tag, url, requestBean, callback);
    }



    // ================================== 人脸识别接口 ====================================

    /**
     * 身份证图片上传接口
     */
    public void uploadFacePlusIdcard(Object tag, FileBean fileBean, HttpCallback<OCRResponseBean> callback) {
        String url = getServiceUrl("FacePlusIdcard");
        // Same upload path as uploadImage, but the reply is parsed into an OCRResponseBean instead
        // of being delivered as a raw String.
        getHttp().upload(tag, url, fileBean, callback);
    }



    // ================================= 工作信息获取保存接口 =====================================

    /**
     * 获取工作信息
     */
    public void getWorkInfo(Object tag, BaseRequestBean requestBean, HttpCallback<GetWorkInfoItemResponseBean> callback) {
        String url = getServiceUrl("creditCardGetWorkInfo");
        // Issued through post rather than get, unlike getPersonInfo.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 保存工作信息
     */
    public void saveWorkInfo(Object tag, LendWorkDetailsRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCardSaveWorkInfo");
        // Posts to a third key with the same LendWorkDetailsRequestBean type.
        getHttp().post(tag, url, requestBean, callback);
    }



    // ================================= 紧急联系人获取保存接口 =================================

    /**
     * 获取联系人
     */
    public void getContacts(Object tag, GetRelationRequestBean requestBean, HttpCallback<GetRelationResponseBean> callback) {
        String url = getServiceUrl("creditCardGetContacts");
        // Contacts are read with get and a GetRelationRequestBean; saveContacts posts a separate
        // SaveEmergencyContactRequestBean.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * 保存联系人
     */
    public void saveContacts(Object tag, SaveEmergencyContactRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCardSaveContacts");
        getHttp().post(tag, url, requestBean, callback);
    }



    // ================================== 银行卡相关接口 ====================================

    /**
     * 获取已绑定的银行卡列表
     */
    public void getBindBankCardList(Object tag, GetBankListRequestBean bankListRequestBean, HttpCallback<GetBankListResponseBean> callback) {
        String url = getServiceUrl("creditBankList");
        // getBindBankCardList and getBankCardInfo take and return the same bean types but resolve
        // different keys, so identical payloads can reach different endpoints.
        getHttp().post(tag, url, bankListRequestBean, callback);
    }

    /**
     * （bill-paying / bill-started）绑定的银行卡页面进入后添加新的银行卡
     */
    public void addBindBankCardInfo(Object tag, BaseRequestBean requestBean, HttpCallback<String> callback) {
        // Posts only a BaseRequestBean, so no card details are sent through this method.
        String url = getServiceUrl("creditAddCard");
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * （bank-cards）获取银行卡列表
     */
    public void getBankCardInfo(Object tag, GetBankListRequestBean bankListRequestBean, HttpCallback<GetBankListResponseBean> callback) {
        String url = getServiceUrl("creditCardBankCardInfo");
        getHttp().post(tag, url, bankListRequestBean, callback);
    }

    /**
     * 获取个人已添加的银行卡列表
     */
    public void getMyBankCardInfo(Object tag, BaseRequestBean requestBean, HttpCallback<GetMyBankListResponseBean> callback) {
        String url = getServiceUrl("creditCreditCardGetBankCard");
        // Unlike the two list calls above, only a base request bean is sent and the reply is
        // parsed into GetMyBankListResponseBean.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * （add-bank-card / 绑卡）绑定银行卡
     */
    public void addBankCard(Object tag, AddBankCardRequestBean addBankCardRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCardAddBankCard");
        // addBankCard and addCreditBankCard post the same AddBankCardRequestBean type; only the
        // config key tells them apart, and both return the raw String reply.
        getHttp().post(tag, url, addBankCardRequestBean, callback);
    }

    /**
     *（add-bank-card / 绑卡） 绑定银行卡V2
     */
    public void addCreditBankCard(Object tag, AddBankCardRequestBean addBankCardRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCreditCardAddBankCard");
        getHttp().post(tag, url, addBankCardRequestBean, callback);
    }

    /**
     * 银行卡获取验证码
     */
    public void getVerifyCode4Card(Object tag, GetBCardPhoneVerifyRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditCardGetCode");
        // Posts the GetBCardPhoneVerifyRequestBean and delivers the reply unparsed; no bank-card
        // method here keeps the result, so any state lives with the caller.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * （bank-authentication） 获取认证银行列表
     */
    public void getBindBankCardInfo(Object tag, BaseRequestBean requestBean, HttpCallback<BindBankCardResponseBean> callback) {
        String url = getServiceUrl("creditBankcardauthentication");
        // Posts a plain BaseRequestBean and parses the reply into BindBankCardResponseBean.
        getHttp().post(tag, url, requestBean, callback);
    }



    // ================================== 征信报告相关接口(芝麻或魔蟹) ====================================

    /**
     * (人脸&芝麻征信页面)切换信息采集方式
     */
    public void getZMVerifyUrl(Object tag, BaseRequestBean requestBean, HttpCallback<ZMVerifyUrlResponseBean> callback) {
        String url = getServiceUrl("creditZmVerifyUrl");
        // Posts a base request and expects a ZMVerifyUrlResponseBean; the two report methods below
        // exchange raw Strings instead.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * （credit-data-zhima)获取信用魔蟹的相关信息，用于采集信息
     */
    public void getZmMobileApi(Object tag, GetCreditParmRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditZmMobileApi");
        // getZmMobileApi and saveZmMobileResult both return the raw String reply, so any parsing
        // is left to the caller's callback.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * (android/creditReport)    数据上传
     */
    public void saveZmMobileResult(Object tag, CreditReportRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditZmMobileResultSave");
        // Posts a CreditReportRequestBean to a key separate from getZmMobileApi; the two calls
        // share no state in this class, so the caller carries any value from one to the other.
        getHttp().post(tag, url, requestBean, callback);
    }



    // ================================== 额度受限&解禁 ====================================

    /**
     * 获取额度受限信息
     */
    public void getLimitList(Object tag, LimitRequestBean limitRequestBean, HttpCallback<LimitDetailBean> callback) {
        String url = getServiceUrl("creditCardGetCardInfo");
        // Read with get, and the reply is parsed into LimitDetailBean.
        getHttp().get(tag, url, limitRequestBean, callback);
    }



    // ================================== 公积金接口 ====================================

    /**
     * （gongJiJinGetLogin）公積金登录方式
     */
    public void getGjjLoginWay(Object tag, BaseRequestBean requestBean, HttpCallback<AccumulationFundResponseBean> callback) {
        String url = getServiceUrl("creditCardHouseFundLoginMethods");
        // Both housing-fund calls post; the login-methods reply is parsed into
        // AccumulationFundResponseBean, while the submission reply stays a String.
        getHttp().post(tag, url, requestBean, callback);
    }

    /**
     * 提交公積金的采集任务（也可提交手机验证码）
     */
    public void saveGjjCaiJiInfo(Object tag, AccumulationFundRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoSubmitHouseFundReq");
        getHttp().post(tag, url, requestBean, callback);
    }






    // ================================== 淘宝、芝麻 ====================================

    /**
     * (zhimaCaiJi/taobaoCaiJi)(credit-info/capture/init) 淘宝、芝麻 初始化页面
     */
    public void getInitCaptureInfo(Object tag, BaseRequestBean requestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoCaptureInit");
        // Initialisation is a get with a base bean; the matching upload method posts a
        // ZFBSubmitRequestBean to a different key.
        getHttp().get(tag, url, requestBean, callback);
    }

    /**
     * (zhimaCaiJi/taobaoCaiJi)(/credit-info/capture/upload)  淘宝、芝麻 资料上传
     */
    public void updatePlatformInfo(Object tag, ZFBSubmitRequestBean zfbSubmitRequestBean, HttpCallback<String> callback) {
        String url = getServiceUrl("creditInfoCaptureUpload");
        // Sent with post, not upload, so the capture data travels in the ZFBSubmitRequestBean
        // rather than as a FileBean.
        getHttp().post(tag, url, zfbSubmitRequestBean, callback);
    }



}
