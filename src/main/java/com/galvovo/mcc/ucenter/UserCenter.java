package com.galvovo.mcc.ucenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.MoreBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.param.user.MoreRequesBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.init.LoginActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user, kept in SPApi.user() across starts. The session itself is the server's
 * cookie.
 */
public class UserCenter {

    private static final UserCenter instance = new UserCenter();

    /**
     * Null while logged out.
     */
    private UserInfoBean userInfo;

    private UserCenter() {
    }

    public static UserCenter instance() {
        return instance;
    }

    /**
     * Restores the stored login.
     */
    public void initUserInfo() {
        String json = SPApi.user().getUserInfo();
        userInfo = StringUtil.isBlank(json) ? null : ConvertUtil.toObject(json, UserInfoBean.class);
    }

    public boolean getLoginStatus() {
        return userInfo != null;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        SPApi.user().setUserInfo(ConvertUtil.toJsonString(userInfo));
    }

    /**
     * Stores the user and posts RefreshUIEvent(0): MainActivity finishes a pending tab switch and
     * the pages reload.
     */
    public void login(Context context, UserInfoBean user) {
        setUserInfo(user);
        SPApi.User sp = SPApi.user();
        sp.setLoginUserName(user.getUsername());
        sp.setUserName(user.getUsername());
        sp.setUID(user.getUid() + "");
        sp.setLoginRealName(user.getRealname());
        EventBus.getDefault().post(new RefreshUIEvent(0));
    }

    /**
     * A registration logs the new user in.
     */
    public void register(Context context, UserInfoBean user) {
        login(context, user);
    }

    /**
     * A web page that logged the user in hands over the user; a page that sends none changes
     * nothing.
     */
    public void login4H5Loan(Activity activity, UserInfoBean user) {
        if (user != null) {
            login(activity.getApplicationContext(), user);
        }
    }

    /**
     * Called once the config is loaded: checks the stored login with the server and keeps the
     * fresh user page data. Posts no refresh event. An expired session (-2) is cleared by
     * BaseHttp's relogin hook.
     */
    public void loginNoRefreshUi(Context context) {
        if (!getLoginStatus()) {
            return;
        }
        HttpApi.user().getUserInfo(null, new MoreRequesBean(), new HttpCallback<MoreBean>() {
            @Override
            public void onSuccess(int code, String message, MoreBean data) {
                SPApi.user().setMoreContentBean(ConvertUtil.toJsonString(data.getItem()));
            }

            @Override
            public void onFailed(HttpError error) {
            }
        });
    }

    /**
     * Forgets the logged-in user (the login name stays for the login screen) and posts
     * RefreshUIEvent(1): MainActivity goes back to the recycling tab.
     */
    public void logout() {
        userInfo = null;
        SPApi.user().clearLogin();
        EventBus.getDefault().post(new RefreshUIEvent(1));
    }

    /**
     * Logout from a settings page: also returns to MainActivity, closing the pages above it.
     */
    public void logout(Context context) {
        logout();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens LoginActivity when a mobile login name is stored (tag = real name, else the masked
     * phone), otherwise RegisterPhoneActivity.
     */
    public void toLogin(Context context) {
        String rName = SPApi.user().getLoginRealName();
        String uName = SPApi.user().getLoginUserName();
        Intent intent;
        if (!StringUtil.isBlank(uName) && StringUtil.isMobileNO(uName)) {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("tag", StringUtil.isBlank(rName) ? StringUtil.changeMobile(uName) : rName);
            intent.putExtra("phone", uName);
        } else {
            intent = new Intent(context, RegisterPhoneActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
