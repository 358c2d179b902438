/*
 * Holds a quota-evaluation result: header and footer blocks, an optional message and refresh_time.
 * Getters and setters only, with no logic.
 */
package com.galvovo.mcc.repository.http.entity.card;

import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaFooterBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaHeaderBean;

/**
 * 额度评估结果
 */
public class LiftQuotaUserCreditBean {
    private LiftQuotaHeaderBean header;
    private LiftQuotaFooterBean footer;
    /**
     * Null when the response leaves it out, so a caller checking for non-empty has to handle both
     * null and an empty string.
     */
    private String message;//非空时弹框提示
    /**
     * An int whose unit is not stated here; it reads 0 when absent.
     */
    private int refresh_time;

    public LiftQuotaHeaderBean getHeader() {
        return header;
    }

    public void setHeader(LiftQuotaHeaderBean header) {
        this.header = header;
    }

    public LiftQuotaFooterBean getFooter() {
        return footer;
    }

    public void setFooter(LiftQuotaFooterBean footer) {
        this.footer = footer;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }
}
