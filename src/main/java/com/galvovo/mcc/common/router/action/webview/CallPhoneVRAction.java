/*
 * Offers to dial the telephone number in the request data (type 16) through a non-cancelable
 * confirmation dialog titled with that number. Only the positive button acts: it starts an
 * activity with the action returned by PermissionUtil.callAction and a tel: URI built from the
 * number.
 */
package com.galvovo.mcc.common.router.action.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.PermissionUtil;

public class CallPhoneVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(CallPhoneVRAction.class, 16);
    }
    public CallPhoneVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        showCallTelephoneDialog();
    }

    private void showCallTelephoneDialog() {
        final String tele = request.getData().getTele();
        // A null, empty or whitespace-only number returns without showing any dialog.
        if(null == tele || tele.trim().isEmpty()) {
            return;
        }
        new AlertDialog(request.getActivity()).builder().setCancelable(false)
                .setTitle("呼叫" + tele).setPositiveBold()
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dashes are removed before trimming, so "400-123-4567" becomes
                        // "tel:4001234567". The number is final so that the click listener can
                        // read it after the method returns.
                        Intent intent = new Intent(PermissionUtil.callAction(request.getActivity()), Uri.parse("tel:" + tele.replaceAll("-", "").trim()));
                        request.startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            // The cancel listener is empty.
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
