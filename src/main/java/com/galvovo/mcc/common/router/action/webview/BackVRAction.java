/*
 * Closes the current screen for router requests of type 0, first choosing a destination from the
 * request and the activity's launch intent. Outside a web view page it only finishes. Inside one,
 * an "isPush" extra of true opens SplashActivity, otherwise a "JumpToHome" extra of "1" opens
 * MainActivity. Every branch then finishes the current activity.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;

public class BackVRAction extends VRAction {

    static {
        VRActionSelecter.injectSupportTypes(BackVRAction.class, 0);
    }

    public BackVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        if (!request.isWebViewPage()) {
            request.getActivity().finish();
        }else if (request.getActivity().getIntent().getBooleanExtra("isPush", false)) {
            Intent intent = new Intent(request.getActivity(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            request.startActivity(intent);
            request.getActivity().finish();
        } else if ("1".equals(request.getActivity().getIntent().getStringExtra("JumpToHome"))) {
            Intent intent = new Intent(request.getActivity(), MainActivity.class);
            // With SINGLE_TOP, CLEAR_TOP brings an existing MainActivity in the task to the front
            // and removes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.startActivity(intent);
            request.getActivity().finish();
        } else {
            request.getActivity().finish();
        }
    }
}
