/*
 * Keeps the app's stored settings in four SharedPreferences files, one per group: init builds the
 * App, Config, User and More objects from the application context, and the static accessors hand
 * them out. Each group's getters and setters map to fixed keys in its own file through the Group
 * helpers, and every write goes out through apply. Before init the accessors return null, so a
 * call on them throws NullPointerException. User also holds the OkHttpWrapper cookie file, so
 * clearLogin wipes the session and the stored user together.
 */
package com.galvovo.mcc.repository.share_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovo.framework.http.OkHttpWrapper;
import com.galvovo.mcc.repository.http.entity.app.ConfigItemBean;
import com.galvovo.utils.ConvertUtil;

import java.util.Map;

/**
 * Stored settings, one SharedPreferences file per group. init must run first (MyApplication).
 * Strings default to "" when nothing is stored.
 */
public class SPApi {

    /**
     * Static and null until init; all callers share these four objects, so each file has one
     * handle in the process.
     */
    private static App app;
    private static Config config;
    private static User user;
    private static More more;

    /**
     * Running it again builds new group objects over the same file names, so stored values survive
     * and only the handles are replaced.
     */
    public static void init(Context context) {
        // The application context lives as long as the process, so the static groups do not keep
        // an Activity alive after it closes.
        Context appContext = context.getApplicationContext();
        app = new App(appContext);
        config = new Config(appContext);
        user = new User(appContext);
        more = new More(appContext);
    }

    /**
     * Null before init, and the same object on every call after it.
     */
    public static App app() {
        return app;
    }

    public static Config config() {
        return config;
    }

    public static User user() {
        return user;
    }

    public static More more() {
        return more;
    }

    /**
     * Shared base: opens one private-mode file under the given name and gives the subclasses typed
     * read and write helpers.
     */
    abstract static class Group {
        final SharedPreferences sp;

        Group(Context context, String name) {
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        String getString(String key) {
            // An absent key and a stored empty string read the same, so callers cannot tell them
            // apart.
            return sp.getString(key, "");
        }

        /** A null value removes the key. */
        void putString(String key, String value) {
            // apply changes the in-memory copy at once and writes to disk in the background with
            // no result reported, so a read straight after already sees the new value.
            sp.edit().putString(key, value).apply();
        }

        void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * App state: start flags, push and splash-ad data, developer server URL.
     */
    public static class App extends Group {

        App(Context context) {
            super(context, "sp_app");
        }

        /**
         * False on a fresh install and after any setLoadConfig(false).
         */
        public boolean isLoadConfig() {
            return sp.getBoolean("load_config", false);
        }

        public void setLoadConfig(boolean loaded) {
            putBoolean("load_config", loaded);
        }

        public String getXgPushUrl() {
            return getString("xg_push_url");
        }

        public void setXgPushUrl(String url) {
            putString("xg_push_url", url);
        }

        public String getNoticeImageUrl() {
            return getString("notice_image_url");
        }

        public void setNoticeImageUrl(String url) {
            putString("notice_image_url", url);
        }

        public String getNoticeActionUrl() {
            return getString("notice_action_url");
        }

        public void setNoticeActionUrl(String url) {
            putString("notice_action_url", url);
        }

        public String getHomePopInfos() {
            return getString("home_pop_infos");
        }

        public void setHomePopInfos(String json) {
            putString("home_pop_infos", json);
        }

        /**
         * True until the guide has been seen (state -1).
         */
        public boolean isFirstIn() {
            // Reads 0 when nothing is stored, and any value but -1 counts as a first start: state
            // 0 or 1 gives true, and only setFirstInState(-1) makes it false.
            return sp.getInt("first_in_state", 0) != -1;
        }

        public void setFirstInState(int state) {
            putInt("first_in_state", state);
        }

        public boolean getNowLendBtnPoint() {
            return sp.getBoolean("now_lend_btn_point", false);
        }

        public void setNowLendBtnPoint(boolean point) {
            putBoolean("now_lend_btn_point", point);
        }

        public String getCalendarRemindUnique() {
            return getString("calendar_remind_unique");
        }

        public void setCalendarRemindUnique(String uniqueId) {
            putString("calendar_remind_unique", uniqueId);
        }

        public boolean isShowFuturePopup() {
            return sp.getBoolean("show_future_popup", false);
        }

        /**
         * Config URL typed into the developer server picker.
         */
        public String getConfigDeveloper() {
            return getString("config_developer");
        }

        public void setConfigDeveloper(String url) {
            putString("config_developer", url);
        }

        public void setFirstCCMobileUrl(String url) {
            putString("first_cc_mobile_url", url);
        }

        public void setFirstCCProcess(int status) {
            putInt("first_cc_process", status);
        }
    }

    /**
     * Values of the server config (written by initServiceConfig) and URLs kept from later replies.
     */
    public static class Config extends Group {

        Config(Context context) {
            super(context, "sp_config");
        }

        /**
         * Writes the whole config in one editor and one apply, so the keys change together. For
         * string fields a null value removes the key, and its getter then falls back to an empty
         * string, so a field missing from the new config drops the old value instead of keeping
         * it. Int fields are written as returned. A null item throws at getDataUrl before anything
         * is written.
         */
        public void initServiceConfig(ConfigItemBean item) {
            // Read up front so a config without the map stores null, which removes
            // url_message_center instead of throwing on the lookup.
            Map<String, String> dataUrl = item.getDataUrl();
            sp.edit()
                    .putString("url_about", item.getAbout_url())
                    .putString("url_help", item.getHelp_url())
                    .putString("url_invite", item.getInvite_url())
                    .putString("url_callcenter", item.getCallCenter())
                    .putString("url_call_qq_service", item.getCallQQService())
                    .putString("url_message_center", dataUrl == null ? null : dataUrl.get("message_center_url"))
                    .putString("service_msg_register", item.getRegister_protocol_msg())
                    .putString("server_time", item.getServerTime())
                    .putString("week_server_time", item.getWeekServerTime())
                    .putInt("show_type", item.getShow_type())
                    .putInt("coupon_show_type", item.getCoupon_show_type())
                    .putInt("cc_version", item.getCc_version())
                    .putInt("is_show_notice_ad", item.getIs_show_ad())
                    .putString("app_name", item.getName())
                    .putString("bairong_cid", item.getBr_apicode())
                    .putString("update_bean", item.getUpdate_msg() == null ? null : ConvertUtil.toJsonString(item.getUpdate_msg()))
                    .apply();
        }

        /**
         * Raw JSON text whose parsing and format are up to the caller; a missing entry reads as an
         * empty string.
         */
        public String getCacheUrlMap() {
            return getString("cache_url_map");
        }

        public void setCacheUrlMap(String json) {
            putString("cache_url_map", json);
        }

        public String getUrlAbout() {
            return getString("url_about");
        }

        public String getUrlHelp() {
            return getString("url_help");
        }

        public String getUrlInvite() {
            return getString("url_invite");
        }

        public String getUrlCallcenter() {
            return getString("url_callcenter");
        }

        public String getUrlCallQqService() {
            return getString("url_call_qq_service");
        }

        /**
         * The config has no field for it: taken from the dataUrl entry "message_center_url".
         */
        public String getUrlMessageCenter() {
            return getString("url_message_center");
        }

        public String getServiceMsgRegister() {
            return getString("service_msg_register");
        }

        public String getServerTime() {
            return getString("server_time");
        }

        public String getWeekSererTime() {
            return getString("week_server_time");
        }

        /**
         * 0 until a config has been stored.
         */
        public int getShowType() {
            return sp.getInt("show_type", 0);
        }

        public int getCouponShowType() {
            return sp.getInt("coupon_show_type", 0);
        }

        /**
         * 1 opens the first certification center, 2 the new one; 1 until a config arrives.
         */
        public int getCcVersion() {
            return sp.getInt("cc_version", 1);
        }

        public int getIsShowNoticeAd() {
            return sp.getInt("is_show_notice_ad", 0);
        }

        public String getAppName() {
            return getString("app_name");
        }

        public String getBairongCid() {
            return getString("bairong_cid");
        }

        /**
         * JSON of the config's UpdateBean; null clears it.
         */
        public String getUpdateBean() {
            return getString("update_bean");
        }

        public void setUpdateBean(String json) {
            putString("update_bean", json);
        }

        public String getZshsCommitmentUrl() {
            return getString("zshs_commitment_url");
        }

        /**
         * Kept apart from initServiceConfig, so storing a new config neither sets nor removes this
         * URL.
         */
        public void saveZshsCommitmentUrl(String url) {
            putString("zshs_commitment_url", url);
        }

        public void saveUrlReplaceBankCard(String url) {
            putString("url_replace_bank_card", url);
        }

        public void setClickMyhotDot(boolean clicked) {
            putBoolean("click_my_hot_dot", clicked);
        }
    }

    /**
     * The user. The login name, real name and sex stay after logout so the login screen can
     * greet the last user; clearLogin removes the rest.
     */
    public static class User extends Group {

        /**
         * The session cookies, cleared with the login.
         */
        private final SharedPreferences cookies;

        /**
         * Opens both files here so clearLogin can clear them in one call; the cookie file is found
         * by the name OkHttpWrapper exposes.
         */
        User(Context context) {
            super(context, "sp_user");
            cookies = context.getSharedPreferences(OkHttpWrapper.COOKIE_PREFERENCES, Context.MODE_PRIVATE);
        }

        /**
         * JSON of the logged-in UserInfoBean.
         */
        public String getUserInfo() {
            return getString("user_info");
        }

        public void setUserInfo(String json) {
            putString("user_info", json);
        }

        public String getLoginUserName() {
            return getString("login_user_name");
        }

        public void setLoginUserName(String name) {
            putString("login_user_name", name);
        }

        public String getLoginRealName() {
            return getString("login_real_name");
        }

        public void setLoginRealName(String name) {
            putString("login_real_name", name);
        }

        /**
         * 1 man, 2 woman; nothing writes it yet (UserInfoBean carries no sex), so 0.
         */
        public int getUserSex() {
            return sp.getInt("user_sex", 0);
        }

        /**
         * Stored as text; UserCenter.login writes the numeric uid turned into a string.
         */
        public String getUID() {
            return getString("uid");
        }

        public void setUID(String uid) {
            putString("uid", uid);
        }

        public String getUserName() {
            return getString("user_name");
        }

        public void setUserName(String name) {
            putString("user_name", name);
        }

        /**
         * JSON of the last MoreContentBean.
         */
        public String getMoreContentBean() {
            return getString("more_content_bean");
        }

        public void setMoreContentBean(String json) {
            putString("more_content_bean", json);
        }

        public void clearLogin() {
            // Removes only these four session keys by name, so a key added to this group stays
            // after logout unless it is listed here too. The two files are cleared by separate
            // apply calls, so the change is not one atomic step.
            sp.edit().remove("user_info").remove("uid").remove("user_name").remove("more_content_bean").apply();
            // clear empties the whole cookie file, every cookie stored there and not only ones
            // this class wrote.
            cookies.edit().clear().apply();
        }
    }

    /**
     * Red-dot state of the "more" page entries, by key.
     */
    public static class More extends Group {

        More(Context context) {
            super(context, "sp_more");
        }

        /**
         * The caller picks the key, so each entry keeps its own time string in this file; a key
         * never written reads as an empty string.
         */
        public String getShowRedRoundTime(String key) {
            return getString(key);
        }

        public void setShowRedRoundTime(String key, String time) {
            putString(key, time);
        }

        /**
         * False for a key never touched. Time strings and flags share one file, so a key used with
         * setShowRedRoundTime must not be read here: getBoolean throws ClassCastException on a
         * stored string.
         */
        public boolean isTouchedShowRecordRedDot(String key) {
            return sp.getBoolean(key, false);
        }

        public void setTouchedShowRecordRedDot(String key, boolean touched) {
            putBoolean(key, touched);
        }
    }
}
