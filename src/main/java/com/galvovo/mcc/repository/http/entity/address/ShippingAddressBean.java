/*
 * Plain holder for four text fields that describe a company contact and its addresses. Each field
 * has one getter and one setter, with no validation and no derived values.
 */
package com.galvovo.mcc.repository.http.entity.address;

public class ShippingAddressBean {
    private String company_contact;//联系人
    /**
     * The detail address and the send address are separate strings. Nothing here combines them,
     * and each stays null until it is set.
     */
    private String company_detail_address;
    private String company_phone;//联系人电话
    private String company_send_address;

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_detail_address() {
        return company_detail_address;
    }

    public void setCompany_detail_address(String company_detail_address) {
        this.company_detail_address = company_detail_address;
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
}
