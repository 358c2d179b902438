/*
 * Plain mutable holder for one picture-grid cell with no logic of its own; the type codes are
 * listed below, and fields stay 0 or null until set.
 */
package com.galvovo.mcc.certification_center.bean;

/**
 * 图片选择格子，type 0 已选 1 添加 2 拍照 3 完成 4 上传中 5 失败
 */
public class SelectPicBean {
    private int type;
    private String url;
    private int progress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
