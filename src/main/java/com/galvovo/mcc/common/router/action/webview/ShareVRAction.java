/*
 * Runs share requests of type 18. start() builds a WebShareViewHolder tied to request code 1124,
 * then parses the request's share JSON into a WebShareBean that decides how the share is shown. A
 * successful app share calls back into the page's JavaScript. A RESULT_OK activity result with
 * code 1124 calls the page back with SMS_INVITE and is forwarded to UMShareAPI.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.bean.WebShareBean;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.common.webview.share.WebShareViewHolder;
import com.galvovo.utils.ConvertUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(ShareVRAction.class, 18);
    }

    /**
     * Kept in a field because the toolbar click listener uses it after start() returns. start()
     * must create it before calling shareMethod.
     */
    private WebShareViewHolder webShareViewHolder;

    public ShareVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        // 1124 has to match the case in onActivityResult. onFailure is empty, so a failed share
        // makes no page callback.
        webShareViewHolder = new WebShareViewHolder(request.getActivity(), 1124, new WebShareViewHolder.Callback() {
            @Override
            public void onSuccess(WebShareBean bean, SHARE_MEDIA platform) {
                callbackShareApp(bean, platform);
            }

            @Override
            public void onFailure() {

            }
        });
        shareMethod(request.getData().getShare());
    }

    private void shareMethod(final String shareBean) {
        final WebShareBean bean = ConvertUtil.toObject(shareBean, WebShareBean.class);
        // A null result from ConvertUtil.toObject means nothing is shown.
        if (null != bean) {
            // Type 0 shows the dialog at once. Type 1 waits for a "分享" toolbar button on web view
            // pages and shows the dialog at once elsewhere. Any other type starts the share in
            // NO_DIGLOG mode.
            switch (bean.getType()) {
                case 0:
                    webShareViewHolder.startShare(WebShareViewHolder.SHOW_DIGLOG, bean);
                    break;
                case 1:
                    if (request.isWebViewPage()) {
                        XWebView.WebViewPage webViewPage = request.getWebViewPage();
                        webViewPage.getToolBarTitleView().setRightButtonText("分享");
                        webViewPage.getToolBarTitleView().setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webShareViewHolder.startShare(WebShareViewHolder.SHOW_DIGLOG, bean);
                            }
                        });
                    } else {
                        webShareViewHolder.startShare(WebShareViewHolder.SHOW_DIGLOG, bean);
                    }
                    break;
                default:
                    webShareViewHolder.startShare(WebShareViewHolder.NO_DIGLOG, bean);
                    break;
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for RESULT_OK with code 1124. A cancelled result with that code is not
        // handled or forwarded here.
        boolean resultFlag = false;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1124:
                    callbackSms(requestCode, resultCode, data);
                    resultFlag = true;
                    break;
            }
        }
        return resultFlag;
    }

    private void callbackShareApp(WebShareBean bean, SHARE_MEDIA platform) {
        // The bean's callback names a page function. With callback "onShared" this loads
        // javascript:onShared('<platform>','Android'), using the platform's toString.
        if (request.isWebViewPage() && null != bean.getCallback() && !bean.getCallback().isEmpty()) {
            WebView webView=request.getWebViewPage().getWebView();
            webView.loadUrl("javascript:" + bean.getCallback()
                    + "('" + platform.toString() + "','" + "Android" + "')");
        }
    }

    private void callbackSms(int requestCode, int resultCode, Intent data) {
        if (request.isWebViewPage() && null != data && null != data.getStringExtra("bean") && !data.getStringExtra("bean").isEmpty()) {
            WebView webView=request.getWebViewPage().getWebView();
            webView.loadUrl("javascript:"+data.getStringExtra("bean")+
                    "('SMS_INVITE','"+"Android"+"')");
        }
        // UMShareAPI receives the result even when no page callback ran.
        UMShareAPI.get(request.getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a sample request of type "18", this class's registered code, carrying a share of type
     * 0, the show-at-once case. The tag must be an Activity or a support Fragment, or the cast
     * fails.
     */
    public static void test(Object tag){
        WebViewJSBean data = new WebViewJSBean();
        data.setType("18");
        WebShareBean share = new WebShareBean();
        share.setShare_logo("https://mobile.umeng.com/apps/images/favicon.ico");
        share.setShare_url("https://mobile.umeng.com/apps");
        share.setShare_title("分享测试title");
        share.setShare_body("分享测试body");
        share.setType(0);
        data.setShare(ConvertUtil.toJsonString(share));
        if (tag instanceof Activity) {
            new VRRequest(data).setActivity((Activity) tag).router();
        } else {
            new VRRequest(data).setFragment((Fragment) tag).router();
        }
    }
}
