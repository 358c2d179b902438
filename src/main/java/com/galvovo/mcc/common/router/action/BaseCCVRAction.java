/*
 * Base for certification-centre actions, adding helpers that open the certification success screen
 * through the request's host and gate a step on the payload's real verification status.
 */
package com.galvovo.mcc.common.router.action;

import android.content.Intent;

import com.galvovo.mcc.certification_center.common.CCAuthSuccessActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;

public abstract class BaseCCVRAction extends VRAction {
    protected BaseCCVRAction(VRRequest vrRequest, int type) {
        super(vrRequest, type);
    }

    protected void gotoCertificationSuccess(String title, String msg) {
        Intent intent = new Intent(request.getActivity(), CCAuthSuccessActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_message", msg);
        request.startActivity(intent);
    }

    /**
     * Returns true when verified; otherwise shows the tip dialog and returns false.
     */
    protected boolean isShowVeirfiedTip() {
        if (isVeirfied()) {
            return true;
        } else {
            showTip("亲，请先填写个人信息哦~");
            return false;
        }
    }

    private boolean isVeirfied() {
        // Only a status of exactly 1 counts as verified.
        return request.getData().getVerify_info().getReal_verify_status() == 1;
    }

    protected void showTip(String msg) {
        new AlertDialog(request.getActivity()).builder().setCancelable(false).setMsg(msg).setPositiveBold().setPositiveButton("确定", null).show();
    }
}
