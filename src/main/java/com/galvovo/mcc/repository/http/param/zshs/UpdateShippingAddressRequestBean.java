/*
 * Holds contact name, contact phone and two address strings for saving a shipping address, all set
 * and read through plain accessors with no validation.
 */
package com.galvovo.mcc.repository.http.param.zshs;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;

/**
 * 保存寄收地址
 */
public class UpdateShippingAddressRequestBean extends BaseRequestBean {
    private String company_contact;//联系人
    private String company_phone;//联系人电话
    /**
     * The broader address part, kept apart from the detail line; the bean never joins or trims the
     * two, so a caller sets each one itself.
     */
    private String company_send_address;
    /**
     * The detail line; both address fields stay null until set.
     */
    private String company_detail_address;

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_send_address() {
        return company_send_address;
    }

    public void setCompany_send_address(String company_send_address) {
        this.company_send_address = company_send_address;
    }

    public String getCompany_detail_address() {
        return company_detail_address;
    }

    public void setCompany_detail_address(String company_detail_address) {
        this.company_detail_address = company_detail_address;
    }
}
