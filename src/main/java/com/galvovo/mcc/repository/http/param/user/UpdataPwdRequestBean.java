/*
 * Pairs old and new login password strings for a change request, with plain accessors and no
 * checks.
 */
package com.galvovo.mcc.repository.http.param.user;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 修改登录密码：原密码和新密码
 */
public class UpdataPwdRequestBean extends BaseRequestBean {
    private String old_pwd;
    /**
     * Not compared with old_pwd here; equal values pass through unchanged.
     */
    private String new_pwd;

    public String getOld_pwd() {
        return old_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
}
