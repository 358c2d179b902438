/*
 * Groups the requests behind the Zshs screens: phone details, popular models, a price from a
 * MobilePhoneValueRequestBean, saving and reading a shipping address, and the
 * creditRepoTypeConfirm call. Each method resolves its endpoint with getServiceUrl and passes the
 * bean, tag and callback to the shared HTTP client. The two address calls use POST and the other
 * four use GET. Callers obtain the single object from instance() and get typed results through the
 * callbacks.
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.address.ShippingAddress;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.MobilePhoneValueRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.UpdateShippingAddressRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.ZshsPepoModeRequestBean;
import com.galvovo.mcc.zshs.entity.PopularModelsResponseBean;
import com.galvovo.mcc.zshs.entity.ZshsCreatepriceResponseBean;
import com.galvovo.mcc.zshs.entity.ZshsHomeResponseBean;

public class Zshs extends HttpApiBase {
    /**
     * Holder idiom: the single Zshs is created when instance() first reads Helper.instance.
     */
    private static final class Helper {
        static final Zshs instance = new Zshs();
    }

    public static Zshs instance() {
        return Helper.instance;
    }

    private Zshs() {
    }

    public void getMobilePhoneDetails(Object tag, BaseRequestBean req, final HttpCallback<ZshsHomeResponseBean> callback) {
        String url = getServiceUrl("creditMobileInfo");
        getHttp().get(tag, url, req, callback);
    }

    public void creditMobilePrice(Object tag, MobilePhoneValueRequestBean req, final HttpCallback<ZshsCreatepriceResponseBean> callback) {
        String url = getServiceUrl("creditMobileCreatePrice");
        getHttp().get(tag, url, req, callback);
    }

    /**
     * Sent as POST, and only a String comes back, so the stored address is read separately through
     * getShippingAddress.
     */
    public void updateShippingAddress(Object tag, UpdateShippingAddressRequestBean req, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditAddressSaveAddressInfo");
        getHttp().post(tag, url, req, callback);
    }

    public void getShippingAddress(Object tag, BaseRequestBean req, final HttpCallback<ShippingAddress> callback) {
        String url = getServiceUrl("creditAddressGetAddressInfo");
        getHttp().post(tag, url, req, callback);
    }

    public void creditRepoTypeConfirm(Object tag, ZshsPepoModeRequestBean req, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditRepoTypeConfirm");
        getHttp().get(tag, url, req, callback);
    }

    public void creditMobileModel(Object tag, BaseRequestBean req, final HttpCallback<PopularModelsResponseBean> callback) {
        String url = getServiceUrl("creditMobileModel");
        getHttp().get(tag, url, req, callback);
    }

}
