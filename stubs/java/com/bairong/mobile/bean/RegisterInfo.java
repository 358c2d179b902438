// Stand-in for the Bairong SDK bean com.bairong.mobile.bean.RegisterInfo, which no registry
// serves: the registration event the SDK reports.
package com.bairong.mobile.bean;

public class RegisterInfo {

    private String cid;
    private String user_id;
    private String user_name;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
