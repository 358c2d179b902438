/*
 * Names a red packet by pack_id and carries an int type for its status update.
 */
package com.galvovo.mcc.repository.http.param.notice;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 红包分享后更新状态，type 1 或 2
 */
public class UpdateRedPackageRequestBean extends BaseRequestBean {
    private String pack_id;
    /**
     * Stored as given: nothing here rejects values other than 1 or 2, and it reads 0 until set.
     */
    private int type;

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
