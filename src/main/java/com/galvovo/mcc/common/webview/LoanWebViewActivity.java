/*
 * Hosts an XWebView that loads the "url" extra under a toolbar title. initView wires the views and
 * registers this activity as the WebViewPage, so the page's script bridge can reach the toolbar,
 * the web view and the red-package image through the three getters. initLisenter makes the
 * toolbar's left button act as Back and lets page titles fill the toolbar when no "title" extra
 * was given. loadData then loads the URL. Back walks the web history first and leaves through a
 * type-0 VRRequest only once that history is empty.
 */
package com.galvovo.mcc.common.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.utils.StringUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * Shows the H5 page of extra "url" under the title of extra "title" (the page's own title when
 * blank). Extras "JumpToHome" ("1") and "isPush" (boolean) decide where Back goes (BackVRAction).
 */
public class LoanWebViewActivity extends MyBaseActivity implements XWebView.WebViewPage {
    private ToolBarTitleView toolBarTitleView;
    private XWebView webView;
    private ImageView iv_redpackage;
    private String title;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.loan_webview_activity);
        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        webView = (XWebView) findViewById(R.id.webview);
        iv_redpackage = (ImageView) findViewById(R.id.iv_redpackage);
        // Registers the bridge before loadData loads the URL, because a JavaScript interface added
        // to a WebView only appears in pages loaded after it is added.
        webView.setWebViewPage(this);
        // Kept in a field because the chrome client checks it later: a non-blank extra pins the
        // toolbar title, while a blank or missing one lets each page's own title replace it.
        title = getIntent().getStringExtra("title");
        if (!StringUtil.isBlank(title)) {
            toolBarTitleView.setTitle(title);
        }
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Checked on every received title, so with no extra the toolbar follows each page
                // as the user navigates.
                if (StringUtil.isBlank(title)) {
                    toolBarTitleView.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Example: after two link taps inside the view, the first two Back presses step back
        // within the page and the third one leaves.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Leaves the way the page's own back (type 0) does.
            new VRRequest(0).setActivity(this).router();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from share screens started through UMShareAPI are forwarded to it, so its share
        // flows can finish from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The three getters serve the script bridge's actions through the WebViewPage interface.
     */
    @Override
    public ToolBarTitleView getToolBarTitleView() {
        return toolBarTitleView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ImageView getRedPackageView() {
        return iv_redpackage;
    }
}
