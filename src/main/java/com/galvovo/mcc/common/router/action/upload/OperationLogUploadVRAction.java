/*
 * Handles router requests of type 20 by reading the operation log type from the request data,
 * logging it at info level through KLog and passing the activity and that type to
 * UploadLocationService.uploadOperationLog.
 */
package com.galvovo.mcc.common.router.action.upload;

import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.upload.UploadLocationService;
import com.socks.library.KLog;

public class OperationLogUploadVRAction extends VRAction {
    static {
        VRActionSelecter.injectSupportTypes(OperationLogUploadVRAction.class, 20);
    }

    public OperationLogUploadVRAction(VRRequest request, int type) {
        super(request, type);
    }

    @Override
    public void start() {
        int type = request.getData().getOperationLogType();
        KLog.i("operation log upload type:" + type);
        UploadLocationService.uploadOperationLog(request.getActivity(), type);
    }

}
