/*
 * Carries one navigation request: a WebViewJSBean payload plus the Activity or Fragment it was
 * issued from, and hands itself to ViewRouter when router() is called. A host must be attached
 * with setTag, setActivity or setFragment first. attachState then picks which host tag,
 * getActivity, startActivity and startActivityForResult go through, so actions do not need to know
 * which kind of host they got.
 */
package com.galvovo.mcc.common.router;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.utils.ToastUtil;

public class VRRequest {
    /**
     * Selects the active host; with UNKNOWN, tag() and getActivity() return null and the start
     * methods do nothing.
     */
    private static final int ATTACH_STATE_UNKNOWN = 0;
    private static final int ATTACH_STATE_ACTIVITY = 1;
    private static final int ATTACH_STATE_FRAGMENT = 2;
    private final WebViewJSBean data;
    private Activity activity;
    private Fragment fragment;
    private int attachState = ATTACH_STATE_UNKNOWN;

    /**
     * The type is stored as its decimal text, e.g. 12 becomes "12", which ViewRouter parses back
     * to 12 when choosing the action.
     */
    public VRRequest(int type) {
        WebViewJSBean data = new WebViewJSBean();
        data.setType(String.valueOf(type));
        this.data = data;
    }

    public VRRequest(WebViewJSBean data) {
        this.data = data;
    }

    /**
     * A tag that is neither an Activity nor a support Fragment is ignored and leaves the current
     * attach state as it was.
     */
    public VRRequest setTag(@NonNull Object tag) {
        VRRequest req = this;
        if (tag instanceof Activity) {
            req = setActivity((Activity) tag);
        } else if (tag instanceof Fragment) {
            req = setFragment((Fragment) tag);
        }
        return req;
    }

    public VRRequest setActivity(@NonNull Activity activity) {
        this.activity = activity;
        attachState = ATTACH_STATE_ACTIVITY;
        return this;
    }

    /**
     * Setting a host does not clear the other field; only attachState decides which one is used,
     * so the last setter called wins.
     */
    public VRRequest setFragment(@NonNull Fragment fragment) {
        this.fragment = fragment;
        attachState = ATTACH_STATE_FRAGMENT;
        return this;
    }

    public void router() {
        // Without a host there is nothing to start an Activity from, so the request is only logged
        // with a stack trace and dropped.
        if (attachState == ATTACH_STATE_UNKNOWN) {
            Log.w("VRRequest", new Throwable("未设置tag,不执行跳转操作"));
        } else {
            ViewRouter.router(this);
        }
    }

    public WebViewJSBean getData() {
        return data;
    }

    public Object tag() {
        switch (attachState) {
            case ATTACH_STATE_ACTIVITY:
                return activity;
            case ATTACH_STATE_FRAGMENT:
                return fragment;
        }
        return null;
    }

    public Activity getActivity() {
        switch (attachState) {
            case ATTACH_STATE_ACTIVITY:
                return activity;
            case ATTACH_STATE_FRAGMENT:
                return fragment.getActivity();
        }
        return null;
    }

    public void startActivity(Intent intent) {
        switch (attachState) {
            case ATTACH_STATE_ACTIVITY:
                activity.startActivity(intent);
                break;
            case ATTACH_STATE_FRAGMENT:
                fragment.startActivity(intent);
                break;
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        switch (attachState) {
            case ATTACH_STATE_ACTIVITY:
                activity.startActivityForResult(intent, requestCode);
                break;
            case ATTACH_STATE_FRAGMENT:
                fragment.startActivityForResult(intent, requestCode);
                break;
        }
    }

    public boolean isWebViewPage() {
        // Only an Activity host can count as a web view page; a Fragment host always yields false.
        switch (attachState) {
            case ATTACH_STATE_ACTIVITY:
                return activity instanceof XWebView.WebViewPage;
        }
        return false;
    }

    public XWebView.WebViewPage getWebViewPage() {
        return (XWebView.WebViewPage) tag();
    }

    public void showToast(String text) {
        ToastUtil.showToast(getActivity(), text);
    }
}
