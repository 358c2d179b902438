/*
 * Carries a flat set of app configuration values: links, contact details, display switches, text
 * snippets, time strings and nested update data. Each field has one getter and one setter that
 * read or store it directly, with no parsing or checking. Defaults come only from Java itself,
 * plus the explicit false on the compression flag. Strings, lists, the map and the nested update
 * object stay null until set, and the int switches stay 0. The instance holds no state beyond its
 * own fields, so values can be read in any order once it is filled.
 */
package com.galvovo.mcc.repository.http.entity.app;

import java.util.List;
import java.util.Map;

public class ConfigItemBean {
    /**
     * Set explicitly to false, so an instance whose flag was never stored reports no compression.
     * A primitive boolean cannot be null, so an absent value and false look the same.
     */
    private boolean is_use_gzip = false;//是否开启 压缩传输（响应是否进行压缩）

    /**
     * The about, help, invite and site URLs are plain strings, and none is checked here for form
     * or scheme.
     */
    private String about_url;

    private String help_url;

    private String invite_url;

    private String siteUrl;

    private String coupon_url;

    /**
     * Lookup from key to URL. The setter keeps the caller's map object, so later changes to that
     * map show through getDataUrl, and a missing key yields null from Map.get.
     */
    private Map<String, String> dataUrl;

    private String androidVersion;

    private String callCenter;

    private String callQQGroup;

    private String callQQService;

    private String companyAbout;

    private String companyEmail;

    private String companyAddress;

    /**
     * Amount-like values such as this one and fzd_money are stored as text. Any arithmetic needs
     * parsing first, and an unset value is null rather than zero.
     */
    private String lqd_money;

    private String lqd_text;

    private String fzd_money;

    private String fzd_text;

    private String register_protocol_url;

    private String register_protocol_msg;

    /**
     * Nested update details. This stays null when no update data was stored, so callers must check
     * it before reading its fields.
     */
    private UpdateBean update_msg;

    private String info_capture_script;

    private String infoCaptureDomain;

    private String activity_url;

    private String name;

    /**
     * The three is_show_ switches are ints, not booleans, so the code that reads them decides
     * which values count as on. An unset switch reads 0.
     */
    private int is_show_pop;

    private int is_show_hotdot;

    private int is_show_ad;

    /**
     * Null until set rather than an empty list, so iterating needs a null check. The stored list
     * is the caller's own object.
     */
    private List<String> refresh_text;

    private String safe_protocol_url;

    private String br_apicode;

    /**
     * Server time values are kept as raw strings. Nothing here parses them, so their format is
     * whatever the setter received.
     */
    private String serverTime;
    private String weekServerTime;

    /*
     *   是否开启表单预审及加签
     *   1:是
     *   2: 否
     * */
    private int show_type;
    /**
     * Left unset, this field and show_type read 0, which is outside both documented code sets, so
     * readers should treat 0 as absent.
     */
    private int coupon_show_type;//1：展示优惠券   2：不展示优惠券
    /**
     * A bare int with no range check; when unset it reads 0.
     */
    private int cc_version;

    /**
     * List of cookie domain strings. It is null until set, and the getter returns the same list
     * instance that was stored.
     */
    private List<String> shareCookieDomain;

    public List<String> getShareCookieDomain() {
        return shareCookieDomain;
    }

    public void setShareCookieDomain(List<String> shareCookieDomain) {
        this.shareCookieDomain = shareCookieDomain;
    }

    public String getRegister_protocol_msg() {
        return register_protocol_msg;
    }

    public void setRegister_protocol_msg(String register_protocol_msg) {
        this.register_protocol_msg = register_protocol_msg;
    }

    public String getAbout_url() {
        return about_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public Map<String, String> getDataUrl() {
        return dataUrl;
    }

    /**
     * Passing null clears the whole lookup, after which getDataUrl returns null instead of an
     * empty map.
     */
    public void setDataUrl(Map<String, String> dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getCallCenter() {
        return callCenter;
    }

    public void setCallCenter(String callCenter) {
        this.callCenter = callCenter;
    }

    public String getCallQQGroup() {
        return callQQGroup;
    }

    public void setCallQQGroup(String callQQGroup) {
        this.callQQGroup = callQQGroup;
    }

    public String getCallQQService() {
        return callQQService;
    }

    public void setCallQQService(String callQQService) {
        this.callQQService = callQQService;
    }

    public String getCompanyAbout() {
        return companyAbout;
    }

    public void setCompanyAbout(String companyAbout) {
        this.companyAbout = companyAbout;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLqd_money() {
        return lqd_money;
    }

    public void setLqd_money(String lqd_money) {
        this.lqd_money = lqd_money;
    }

    public String getLqd_text() {
        return lqd_text;
    }

    public void setLqd_text(String lqd_text) {
        this.lqd_text = lqd_text;
    }

    public String getFzd_money() {
        return fzd_money;
    }

    public void setFzd_money(String fzd_money) {
        this.fzd_money = fzd_money;
    }

    public String getFzd_text() {
        return fzd_text;
    }

    public void setFzd_text(String fzd_text) {
        this.fzd_text = fzd_text;
    }

    public String getRegister_protocol_url() {
        return register_protocol_url;
    }

    public void setRegister_protocol_url(String register_protocol_url) {
        this.register_protocol_url = register_protocol_url;
    }

    public UpdateBean getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(UpdateBean update_msg) {
        this.update_msg = update_msg;
    }

    public String getInfo_capture_script() {
        return info_capture_script;
    }

    public void setInfo_capture_script(String info_capture_script) {
        this.info_capture_script = info_capture_script;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfoCaptureDomain() {
        return infoCaptureDomain;
    }

    public void setInfoCaptureDomain(String infoCaptureDomain) {
        this.infoCaptureDomain = infoCaptureDomain;
    }

    public int getIs_show_pop() {
        return is_show_pop;
    }

    public void setIs_show_pop(int is_show_pop) {
        this.is_show_pop = is_show_pop;
    }

    public int getIs_show_hotdot() {
        return is_show_hotdot;
    }

    public void setIs_show_hotdot(int is_show_hotdot) {
        this.is_show_hotdot = is_show_hotdot;
    }

    public int getIs_show_ad() {
        return is_show_ad;
    }

    public void setIs_show_ad(int is_show_ad) {
        this.is_show_ad = is_show_ad;
    }

    public String getSafe_protocol_url() {
        return safe_protocol_url;
    }

    public void setSafe_protocol_url(String safe_protocol_url) {
        this.safe_protocol_url = safe_protocol_url;
    }

    public List<String> getRefresh_text() {
        return refresh_text;
    }

    public void setRefresh_text(List<String> refresh_text) {
        this.refresh_text = refresh_text;
    }

    public String getBr_apicode() {
        return br_apicode;
    }

    public void setBr_apicode(String br_apicode) {
        this.br_apicode = br_apicode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }


    public String getWeekServerTime() {
        return weekServerTime;
    }

    public void setWeekServerTime(String weekServerTime) {
        this.weekServerTime = weekServerTime;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getCoupon_show_type() {
        return coupon_show_type;
    }

    public void setCoupon_show_type(int coupon_show_type) {
        this.coupon_show_type = coupon_show_type;
    }

    /**
     * Returns the compression flag directly. Callers reach it by this exact method name, which
     * follows a different pattern from the setter setIs_use_gzip.
     */
    public boolean is_use_gzip() {
        return is_use_gzip;
    }

    public void setIs_use_gzip(boolean is_use_gzip) {
        this.is_use_gzip = is_use_gzip;
    }

    public int getCc_version() {
        return cc_version;
    }

    public void setCc_version(int cc_version) {
        this.cc_version = cc_version;
    }
}
