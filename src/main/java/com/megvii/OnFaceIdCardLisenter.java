package com.megvii;

/**
 * 人脸识别、身份证扫描的结果回调
 */
public interface OnFaceIdCardLisenter {
    /**
     * @param imagePath 识别页面保存的图片路径
     */
    void onSuccess(String imagePath);

    void onFail();
}
