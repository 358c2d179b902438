/*
 * Turns a VRRequest into a VRAction and runs it, and keeps one pending push payload until an
 * Activity can route it. createAction checks the payload and its numeric type, reports failures to
 * Bugly and returns an ErrorVRAction, which router() drops. Any other action is registered with
 * VRActionCallbackHandler under the request's host before it starts, and detached and
 * onActivityResult forward host events to that same handler.
 */
package com.galvovo.mcc.common.router;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.galvovo.mcc.common.router.action.ErrorVRAction;
import com.galvovo.mcc.common.router.action.VRAction;
import com.galvovo.mcc.common.router.helper.VRActionCallbackHandler;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.utils.ConvertUtil;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

public class ViewRouter {

    /**
     * Pending serialized push payload, shared statically and consumed by jumpByPushIfNeed.
     */
    private static String jumpData = null;

    public static void router(VRRequest vrRequest) {
        VRAction vrAction = createAction(vrRequest);
        if (vrAction instanceof ErrorVRAction) {
            // 出错，跳转终止
        } else {
            // 正常
            VRActionCallbackHandler.attached(vrRequest.tag(), vrAction);
            // Registered before start() so that a result from a screen launched by start() can be
            // passed back to this action through onActivityResult.
            vrAction.start();
        }
    }

    @NonNull
    private static VRAction createAction(VRRequest vrRequest) {
        VRAction vrAction = null;
        if (vrRequest.getData() == null) {
            String msg = "跳转数据为null或空字符串等，不能转换为跳转对象";
            KLog.d(msg);
            CrashReport.postCatchedException(new Throwable(msg));
            vrAction = new ErrorVRAction(vrRequest, ErrorVRAction.EType.CanNotConvertToVRData, msg);
        } else {
            String strType = vrRequest.getData().getType();
            int typeValue = -1;
            try {
                // Integer.valueOf also throws NumberFormatException for a null type, so a missing
                // type and text such as "abc" both end up as VRTypeIsNotNumber with typeValue left
                // at -1.
                typeValue = Integer.valueOf(strType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                String msg = "find error type value:" + strType;
                CrashReport.postCatchedException(new Throwable(msg, e));
                vrAction = new ErrorVRAction(vrRequest, ErrorVRAction.EType.VRTypeIsNotNumber, msg);
            }
            if (vrAction == null) {
                vrAction = VRActionSelecter.findVRAction(vrRequest, typeValue);
            }
        }
        return vrAction;
    }

    public static void detached(@NonNull Object tag) {
        VRActionCallbackHandler.detached(tag);
    }

    public static boolean onActivityResult(@NonNull Object tag, int requestCode, int resultCode, Intent data) {
        return VRActionCallbackHandler.onActivityResult(tag, requestCode, resultCode, data);
    }

    public static void setJumpData(String data) {
        ViewRouter.jumpData = data;
        if (ViewRouter.jumpData == null) {
            KLog.d("jumpData is null...");
        } else {
            KLog.d("jumpData=" + ViewRouter.jumpData);
        }
    }

    public static void jumpByPushIfNeed(Activity activity) {
        if (jumpData != null) {
            // The field is cleared before routing so the same push payload is routed at most once,
            // even if this runs again from another Activity.
            String copy = jumpData;
            jumpData = null;
            WebViewJSBean data = ConvertUtil.toObject(copy, WebViewJSBean.class);
            new VRRequest(data).setActivity(activity).router();
        }
    }
}
