/*
 * Groups the pieces of a quota-raise screen response: a button, header, footer, agreement,
 * activity info, a titled list of detail entries, status codes and a refresh value. It extends
 * nothing and adds no logic. Each field is read and written directly through its accessor pair, so
 * the nested beans and the list stay null and the ints stay 0 until set.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

import java.util.List;

public class LiftQuotaBean {

    private ButtonBean btn;
    private String list_title;
    /**
     * Detail entries, null until set. The getter hands back the stored list itself, so edits made
     * through it change this bean.
     */
    private List<LiftQuotaDetailBean> list;
    /**
     * real_verify_status and work_info_status are raw int codes with no range checks; an unset
     * status reads 0.
     */
    private int real_verify_status;
    private String list_name;
    private String message_box;
    private LiftQuotaAgreementBean agreement;
    private LiftQuotaHeaderBean header;
    private LiftQuotaFooterBean footer;
    private LiftQuotaActInfoBean act_info;
    private int work_info_status;
    /**
     * No unit or lower bound is enforced here. A stored 0 cannot be told apart from a value that
     * was never set.
     */
    private int refresh_time;//刷新提额审核状态

    public ButtonBean getBtn() {
        return btn;
    }

    public void setBtn(ButtonBean btn) {
        this.btn = btn;
    }

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public List<LiftQuotaDetailBean> getList() {
        return list;
    }

    public void setList(List<LiftQuotaDetailBean> list) {
        this.list = list;
    }

    public int getReal_verify_status() {
        return real_verify_status;
    }

    public void setReal_verify_status(int real_verify_status) {
        this.real_verify_status = real_verify_status;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getMessage_box() {
        return message_box;
    }

    public void setMessage_box(String message_box) {
        this.message_box = message_box;
    }

    public LiftQuotaAgreementBean getAgreement() {
        return agreement;
    }

    public void setAgreement(LiftQuotaAgreementBean agreement) {
        this.agreement = agreement;
    }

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

    public LiftQuotaActInfoBean getAct_info() {
        return act_info;
    }

    public void setAct_info(LiftQuotaActInfoBean act_info) {
        this.act_info = act_info;
    }

    public int getWork_info_status() {
        return work_info_status;
    }

    public void setWork_info_status(int work_info_status) {
        this.work_info_status = work_info_status;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(int refresh_time) {
        this.refresh_time = refresh_time;
    }
}
