package com.galvovo.mcc.common.router.action.webview;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;

/**
 * Opens the url the jump carries in the web view: help center (2004), message center (2006),
 * invitation (2007), other "more" items (2009), loan apply page (2103), about us (2104).
 */
public class WebUrlVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(WebUrlVRAction.class, 2004, 2006, 2007, 2009, 2103, 2104);
    }

    public WebUrlVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        gotoWebView(request.getData().getUrl());
    }
}
