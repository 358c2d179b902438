/*
 * Base for every routing action: it holds the request and its parsed type, and subclasses put
 * their navigation in start().
 */
package com.galvovo.mcc.common.router.action;

import android.content.Intent;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;

public abstract class VRAction {
    protected final VRRequest request;
    protected final int type;

    public VRAction(VRRequest vrRequest, int type) {
        this.request = vrRequest;
        this.type = type;
    }

    public abstract void start();

    /**
     * Starts through the request, so it works the same for an Activity or Fragment host.
     */
    protected void gotoWebView(String url) {
        Intent intent = new Intent(request.getActivity(), LoanWebViewActivity.class);
        intent.putExtra("url", url);
        request.startActivity(intent);
    }

    /**
     * Default false means this action did not consume the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
