/*
 * Share request that a page sends as a JSON string in WebViewJSBean's share field. It holds how to
 * share, which platforms to use, the JS method to call after success, and the title, body, logo
 * and link of the shared content. It only holds values and checks none of them.
 */
package com.galvovo.mcc.common.webview.bean;

/**
 * H5 分享参数。type 0 立即分享 1 标题栏显示分享按钮 其他直接分享到第一个平台；platform 逗号分隔
 */
public class WebShareBean {
    /**
     * Values 0 and 1 each have their own flow, so any new value, such as 2, falls into the direct
     * share to the first platform.
     */
    private int type;
    /**
     * Example: "a,b" names two platforms, and a type other than 0 or 1 uses only "a".
     */
    private String platform;
    private String callback;//分享成功后回调的 JS 方法名
    private String share_title;
    private String share_body;
    private String share_logo;
    private String share_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_body() {
        return share_body;
    }

    public void setShare_body(String share_body) {
        this.share_body = share_body;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
