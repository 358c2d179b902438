package com.galvovo.mcc.common.webview.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.utils.ConvertUtil;

/**
 * Web view of the H5 pages. A page calls the app with
 * {@code window.nativeRouter.router('<WebViewJSBean json>')}, which is routed from the hosting page.
 */
public class XWebView extends WebView {
    public static final String JS_NAME = "nativeRouter";

    /**
     * What the actions use of the page hosting the web view.
     */
    public interface WebViewPage {
        ToolBarTitleView getToolBarTitleView();

        WebView getWebView();

        ImageView getRedPackageView();
    }

    private JsBridge jsBridge;

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this view, not in a browser.
        setWebViewClient(new WebViewClient());
    }

    /**
     * The page must be an Activity implementing WebViewPage, so the actions can use it.
     */
    public void setWebViewPage(Activity page) {
        jsBridge = new JsBridge(page);
        addJavascriptInterface(jsBridge, JS_NAME);
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public static class JsBridge {
        private final Activity page;

        public JsBridge(Activity page) {
            this.page = page;
        }

        /**
         * Called from the page's script (not on the main thread); routing runs on the main thread.
         */
        @JavascriptInterface
        public void router(final String json) {
            page.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewJSBean bean = ConvertUtil.toObject(json, WebViewJSBean.class);
                    new VRRequest(bean).setActivity(page).router();
                }
            });
        }
    }
}
