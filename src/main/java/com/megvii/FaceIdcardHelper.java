/*
 * Starts ID card scanning (front or back) or a face liveness check from a host Activity, and
 * passes the captured image path back through listeners. Each public entry point hands a request
 * code to checkLicenseManager(), which fetches a license on a background thread. If a cached
 * license is valid, UIAuthState() starts the matching screen on the UI thread with
 * startActivityForResult. The host must forward its onActivityResult() here, where the request
 * code picks which of the three listeners is called.
 */
package com.megvii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.ILicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.util.ConUtil;
import com.megvii.util.Util;

/**
 * 描述:活体识别
 */

public class FaceIdcardHelper {

    /**
     * Intent extra key under which the returned image path is read in onCallLisenter().
     */
    public static final String IMAGE_PATH_KEY = "imgPath";
    /**
     * 对应于正面拍照的请求码(身份证)
     */
    private static final int INTO_IDCARDSCAN_PAGE_FRONT = 0x9001;

    /**
     * 对应于反面拍照的请求码(身份证)
     */
    private static final int INTO_IDCARDSCAN_PAGE_BACK = 0x9002;

    /**
     * 跳到人脸识别页面(人脸识别)
     */
    private static final int INTO_LIVENESS_PAGE_FACE = 0x9003;
    /**
     * 页面跳转错误(检查参数)
     */
    private static final int INTO_PAGE_ERROR = 0x9004;

    private final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 0x9005;

    public void toFaceLiveness() {
        // Liveness uses its own license manager type; both ID card sides share the other type.
        checkLicenseManager(true, INTO_LIVENESS_PAGE_FACE);
    }
    public void toIdCrad(boolean isFront) {
        checkLicenseManager(false, isFront ? INTO_IDCARDSCAN_PAGE_FRONT : INTO_IDCARDSCAN_PAGE_BACK);
    }

    private Activity activity;
    private int facepp_maskID;
    private String uuid;

    /**
     * maskId is passed to the scan screen as extra_mask_picture_id, and uuid identifies this
     * device when the license is requested.
     */
    public FaceIdcardHelper(Activity context, int maskId) {
        activity = context;
        facepp_maskID = maskId;
        uuid = ConUtil.getUUIDString(context);
    }

    private Context getContext() {
        return activity;
    }

    private void checkLicenseManager(final boolean isFaceLiveness, final int type) {
        // The network license fetch runs on a new thread for each call so it does not block the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ILicenseManager licenseManager;
                if (isFaceLiveness) {
                    licenseManager = new LivenessLicenseManager(getContext());
                } else {
                    licenseManager = new IDCardQualityLicenseManager(getContext());
                }
                Manager manager = new Manager(
                        getContext());
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A cached-license value above zero counts as authorized. Otherwise
                // INTO_PAGE_ERROR sends UIAuthState() to its toast branch.
                if (licenseManager.checkCachedLicense() > 0) {
                    UIAuthState(type);
                } else {
                    UIAuthState(INTO_PAGE_ERROR);
                }
            }
        }).start();
    }


    private void UIAuthState(final int type) {
        // Posts to the UI thread because this is reached from the license thread, and the toast
        // and activity starts must run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (type) {
                    case INTO_IDCARDSCAN_PAGE_FRONT: {
                        //传入的参数：side：0-》正面，1-》反面
                        Intent intent = new Intent(getContext(), IDCardScanActivity.class);
                        intent.putExtra("side", 0);
                        intent.putExtra("isvertical", false);
                        intent.putExtra("extra_mask_picture_id", facepp_maskID);
                        // The request code equals the type constant, so onActivityResult() can
                        // route the result to the front-side listener.
                        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE_FRONT);

                        break;
                    }
                    case INTO_IDCARDSCAN_PAGE_BACK: {
                        Intent intent = new Intent(getContext(), IDCardScanActivity.class);
                        intent.putExtra("side", 1);
                        intent.putExtra("isvertical", false);
                        intent.putExtra("extra_mask_picture_id", facepp_maskID);
                        startActivityForResult(intent, INTO_IDCARDSCAN_PAGE_BACK);
                        break;
                    }
                    case INTO_LIVENESS_PAGE_FACE: {
                        Intent intent = new Intent(getContext(), LivenessActivity.class);
                        startActivityForResult(intent, INTO_LIVENESS_PAGE_FACE);
                        break;
                    }
                    default: {
                        // Reached for INTO_PAGE_ERROR, which means no valid license was obtained.
                        Util.showToast(getContext(), "FacePlus授权失败，请检查uuid!");
                    }
                }
            }
        });
    }


    private void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes this helper never issued fall through with no action, so the host may
        // forward every result here.
        switch (requestCode) {
            case INTO_IDCARDSCAN_PAGE_FRONT:
                onCallLisenter(resultCode, data, onIdCardFrontLisenter);
                break;
            case INTO_IDCARDSCAN_PAGE_BACK:
                onCallLisenter(resultCode, data, onIdCardBackLisenter);
                break;
            case INTO_LIVENESS_PAGE_FACE:
                onCallLisenter(resultCode, data, onFaceLisenter);
                break;
        }
    }

    private void onCallLisenter(int resultCode, Intent data, OnFaceIdCardLisenter lisenter) {
        // RESULT_OK with data calls onSuccess with the path extra, which is null if the screen did
        // not set it. A cancel or missing data calls onFail. A null listener drops the result
        // silently.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (lisenter != null) {
                lisenter.onSuccess(data.getStringExtra(IMAGE_PATH_KEY));
            }
        } else {
            if (lisenter != null) {
                lisenter.onFail();
            }
        }
    }


    private void byteArrayToBitmap(byte[] data) {
        // byte 转 Bitmap
        BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    //身份证正面
    private OnFaceIdCardLisenter onIdCardFrontLisenter;
    //身份证反面
    private OnFaceIdCardLisenter onIdCardBackLisenter;
    //人脸识别
    private OnFaceIdCardLisenter onFaceLisenter;

    /**
     * Must be set before the scan returns, since onActivityResult() reads the field at that
     * moment.
     */
    public void setOnIdCardFrontLisenter(OnFaceIdCardLisenter lisenter) {
        onIdCardFrontLisenter = lisenter;
    }

    public void setOnIdCardBackLisenter(OnFaceIdCardLisenter lisenter) {
        onIdCardBackLisenter = lisenter;
    }
    public void setOnFaceLisenter(OnFaceIdCardLisenter lisenter) {
        onFaceLisenter = lisenter;
    }
}
