package com.galvovo.mcc.common.router.action.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.support.v4.content.ContextCompat;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;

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
        if(null == tele || tele.trim().isEmpty()) {
            return;
        }
        new AlertDialog(request.getActivity()).builder().setCancelable(false)
                .setTitle("呼叫" + tele).setPositiveBold()
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without CALL_PHONE granted, ACTION_CALL throws, so the dialer opens instead.
                        String action = ContextCompat.checkSelfPermission(request.getActivity(), Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                        Intent intent = new Intent(action, Uri.parse("tel:" + tele.replaceAll("-", "").trim()));
                        request.startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
