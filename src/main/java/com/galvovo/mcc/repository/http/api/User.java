/*
 * Sends account requests to the backend: login, logout, registration, verification codes,
 * login-password changes and resets, and pay-password setup, checks and changes. Each method
 * resolves an endpoint from a service key with getServiceUrl and passes the bean, tag and callback
 * to the shared HTTP client. logout and getUserInfo use GET, and every other method uses POST.
 * Several endpoints share a request bean type: SetPayPwdRequestBean serves four methods, and
 * GetFindPwdVerifyRequestBean and RegisterPhoneRequestBean serve two each. So the method called,
 * not the bean, decides which endpoint runs. The class keeps no fields of its own, and callers
 * reach it through instance().
 */
package com.galvovo.mcc.repository.http.api;

import com.galvovo.mcc.repository.http.HttpApiBase;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.MoreBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.user.GetFindPwdVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.user.LoginRequestBean;
import com.galvovo.mcc.repository.http.param.user.MoreRequesBean;
import com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean;
import com.galvovo.mcc.repository.http.param.user.RegisterRequestBean;
import com.galvovo.mcc.repository.http.param.user.ResetPwdRequestBean;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.http.param.user.TradeRequestBean;
import com.galvovo.mcc.repository.http.param.user.UpdataPwdRequestBean;

/**
 * 用户信息相关的接口
 */
public class User extends HttpApiBase {
    /**
     * The static field is initialized, creating the one User, on the first call to instance().
     */
    private static final class Helper {
        static final User instance = new User();
    }

    /**
     * 获取单例
     *
     * @return 返回单例
     */
    public static User instance() {
        return Helper.instance;
    }

    private User() {
    }

    /**
     * 登陆请求
     *
     * @see LoginRequestBean
     */
    public void login(Object tag, LoginRequestBean bean, final HttpCallback<UserInfoItemBean> callback) {
        // Same response type as register, so both the login and the registration flow hand the
        // callback a UserInfoItemBean.
        String url = getServiceUrl("creditUserLogin");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 退出登陆
     * @see String
     */
    public void logout(Object tag, BaseRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserLogout");
        // One of only two GET calls in this class; the other is getUserInfo.
        getHttp().get(tag, url, bean, callback);
    }

    /**
     * 用户注册
     * @see RegisterRequestBean
     */
    public void register(Object tag, RegisterRequestBean bean, final HttpCallback<UserInfoItemBean> callback) {
        String url = getServiceUrl("creditUserRegister");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 获取注册验证码
     * @see RegisterPhoneRequestBean
     */
    public void getVerifyCode4Register(Object tag, RegisterPhoneRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserRegGetCode");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 获取用户忘记密码时的验证码
     * @see GetFindPwdVerifyRequestBean
     */
    public void getVerifyCode4FindPwd(Object tag, GetFindPwdVerifyRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserResetPwdCode");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 用户输入验证码后验证接口
     * @see GetFindPwdVerifyRequestBean 这里因为请求格式一致,所以使用的是同一个bean为参数,可以不写
     */
    public void verifyResetPwd(Object tag, GetFindPwdVerifyRequestBean bean, final HttpCallback<String> callback) {
        // Same bean type as getVerifyCode4FindPwd, so only this different key makes the request
        // check the entered code instead of asking for a new one.
        String url = getServiceUrl("creditUserVerifyResetPassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 修改密码
     * @see UpdataPwdRequestBean
     */
    public void changePwd(Object tag, UpdataPwdRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserChangePwd");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 直接重置密码
     * @see ResetPwdRequestBean
     */
    public void resetPwd(Object tag, ResetPwdRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserResetPassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 初次设置支付密码
     * @see SetPayPwdRequestBean
     */
    public void setPayPwd(Object tag, SetPayPwdRequestBean bean, final HttpCallback<String> callback) {
        // setPayPwd, resetPayPwd, checkPayPwd and newChangePaypassword all take
        // SetPayPwdRequestBean and return a String, so only the service key tells these four
        // requests apart.
        String url = getServiceUrl("creditUserSetPaypassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 忘记支付密码后设置新的支付密码
     * @see SetPayPwdRequestBean
     */
    public void resetPayPwd(Object tag, SetPayPwdRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("creditUserResetPayPassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 修改支付密码
     * @see TradeRequestBean
     */
    public void changePayPwd(Object tag, TradeRequestBean bean, final HttpCallback<String> callback) {
        // The only pay-password call here that takes TradeRequestBean, and its key is separate
        // from the one newChangePaypassword uses.
        String url = getServiceUrl("creditUserChangePaypassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 验证原有的支付密码
     * @see SetPayPwdRequestBean 这里因为请求格式一致,所以使用的是同一个bean为参数,可以不写
     */
    public void checkPayPwd(Object tag, SetPayPwdRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("actionCheckOldPaypassword");
        getHttp().post(tag, url, bean, callback);
    }
    /**
     * 获取修改交易密码验证码（修改交易密码时，获取验证码）
     * @see RegisterPhoneRequestBean
     */
    public void changePayPwdCode(Object tag, RegisterPhoneRequestBean bean, final HttpCallback<String> callback) {
        // Reuses the registration code bean, and the separate key requests a code for changing the
        // trade password instead.
        String url = getServiceUrl("ChangePayPwdCode");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 修改交易密码
     * @see SetPayPwdRequestBean
     */
    public void newChangePaypassword(Object tag, SetPayPwdRequestBean bean, final HttpCallback<String> callback) {
        String url = getServiceUrl("NewChangePaypassword");
        getHttp().post(tag, url, bean, callback);
    }

    /**
     * 我的
     * @see com.galvovo.mcc.repository.http.param.user.MoreRequesBean
     */
    public void getUserInfo(Object tag, MoreRequesBean bean, final HttpCallback<MoreBean> callback) {
        String url = getServiceUrl("creditUserGetInfo");
        // Sent as GET. The callback receives the result as a MoreBean.
        getHttp().get(tag, url, bean, callback);
    }
}
