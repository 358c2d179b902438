/*
 * Update info carried by FragmentRefreshEvent and shown by UploadApkDialog, which reads
 * new_version and ard_url.
 */
package com.galvovo.mcc.repository.http.entity.app;

/**
 * 版本更新信息，has_upgrade 为 1 时提示更新
 */
public class UpdateBean {
    private String new_version;
    /**
     * An int, so a response without this field reads 0.
     */
    private int has_upgrade;
    private String ard_url;//安卓下载地址

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public int getHas_upgrade() {
        return has_upgrade;
    }

    public void setHas_upgrade(int has_upgrade) {
        this.has_upgrade = has_upgrade;
    }

    public String getArd_url() {
        return ard_url;
    }

    public void setArd_url(String ard_url) {
        this.ard_url = ard_url;
    }
}
