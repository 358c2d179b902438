/*
 * Starts the third-party data-collection screen for email bills (request code 1100) or Alipay
 * (request code 1101), keyed by the UID stored in shared preferences. The host activity must pass
 * its own onActivityResult call to onActivityResult here. That method reads the JSON "result"
 * extra and shows a toast based on its integer "code". For some codes it also calls
 * uploadMoxieStatus, which uses the request code to pick the server upload endpoint.
 */
package com.galvovo.mcc.certification_center.emailbills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvovo.mcc.common.upload.UploadLocationService;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.param.data.UploadMoxieDataRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.LogUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ToastUtil;
import com.socks.library.KLog;
import com.wzdai.xybt.data.moxie.MxBuilder;
import com.wzdai.xybt.data.moxie.type.AlipayMxType;
import com.wzdai.xybt.data.moxie.type.EmailBillsMxType;

import org.json.JSONException;
import org.json.JSONObject;

public class MxFactory {

    /**
     * 没有进行采集操作
     */
    private static final int CODE_NOT_DO = -1;
    /**
     * 输入错误导致采集失败，可以从message字段里知道原因
     */
    private static final int CODE_INPUT_ERROR = -4;
    /**
     * 魔蝎数据服务异常
     */
    private static final int CODE_MX_DATA_SERVICE_EXCEPTION = -3;
    /**
     * 平台方服务问题
     */
    private static final int CODE_PLATFORM_SIDE_SERVICE_ISSUES = -2;
    /**
     * 账单采集失败
     */
    private static final int CODE_BILL_IMPORT_FAILED = 0;
    /**
     * 账单采集成功
     */
    private static final int CODE_BILL_IMPORT_SUCCESS = 1;
    /**
     * 账单采集中...
     */
    private static final int CODE_CODE_BILL_IMPORTING = 2;


    //启动电子邮箱采集
    public static void gotoCollectEmailBills(Activity activity){
        MxBuilder mxBuilder = new MxBuilder(activity, getUid());
        mxBuilder.setMxType(new EmailBillsMxType());

        // 1100 must match the first case in uploadMoxieStatus, because the request code comes back
        // as mxType there; any other value uploads nothing.
        activity.startActivityForResult(mxBuilder.build(), 1100);
    }

    //启动支付宝采集
    public static void gotoAlipay(Activity activity){
        MxBuilder mxBuilder = new MxBuilder(activity, getUid());
        mxBuilder.setMxType(new AlipayMxType());

        // 1101 routes the later upload to the Alipay endpoint.
        activity.startActivityForResult(mxBuilder.build(), 1101);
    }

    private static String getUid() {
        return SPApi.user().getUID();
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

        //魔蝎页面正常返回
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extra is a JSON string that carries an integer "code" and, for input errors, a
            // "message".
            String result = data.getExtras().getString("result");
            LogUtil.Log("moxie", result);
            // A blank result ends handling with no toast and no upload.
            if(StringUtil.isBlank(result))
                return;

            int code;
            JSONObject jsonObject;
            // Invalid JSON or a missing "code" only prints the stack trace and returns, so the
            // user sees nothing.
            try {
                jsonObject = new JSONObject(result);
                code = jsonObject.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Codes 1, 0, 2, -3 and -2 are uploaded. Codes -1 and -4 only show a toast. For
            // example, -4 with message "x" shows "采集失败(x)".
            switch (code) {
                case CODE_NOT_DO:
                    ToastUtil.showToast(context,"您没有进行采集操作");
                    break;
                case CODE_BILL_IMPORT_FAILED:
                    uploadMoxieStatus(context, requestCode, result,code);
                    ToastUtil.showToast(context,"采集失败");
                    break;
                case CODE_BILL_IMPORT_SUCCESS:
                    uploadMoxieStatus(context, requestCode, result,code);
                    ToastUtil.showToast(context,"采集成功");
                    break;
                case CODE_CODE_BILL_IMPORTING:
                    uploadMoxieStatus(context, requestCode, result,code);
                    ToastUtil.showToast(context,"采集中...");
                    break;
                case CODE_INPUT_ERROR:
                    ToastUtil.showToast(context,"采集失败("+jsonObject.optString("message")+")");
                    break;
                case CODE_MX_DATA_SERVICE_EXCEPTION:
                // Both service-failure codes fall through to the same toast and upload.
                case CODE_PLATFORM_SIDE_SERVICE_ISSUES:
                    ToastUtil.showToast(context,"采集失败,系统异常");
                    uploadMoxieStatus(context, requestCode, result, code);
                    break;
                // Codes outside the seven constants are only logged.
                default:
                    KLog.w("moxie sdk return unexpect code:"+code);
                    break;
            }
        }
    }

    /**
     * 魔蝎数据上传服务器
     */
    private static void uploadMoxieStatus(Context context, int mxType, String result, int code) {
        // The whole SDK result JSON is mapped onto the request bean, for either collection type.
        UploadMoxieDataRequestBean bean = ConvertUtil.toObject(result, UploadMoxieDataRequestBean.class);
        switch (mxType){
            case 1100:
                // An email-bill result also writes operation log 15, but only on success or
                // in-progress, never on failure or service errors.
                if(CODE_BILL_IMPORT_SUCCESS == code || CODE_CODE_BILL_IMPORTING == code){
                    UploadLocationService.uploadOperationLog(context,15);
                }
                HttpApi.data().uploadMoxieEmailBills(null, bean, null);
                break;
            case 1101:
                HttpApi.data().uploadMoxieAlipay(null, bean, null);
                break;
            // Request codes other than 1100 and 1101 upload nothing.
            default:
                break;
        }
    }
}
