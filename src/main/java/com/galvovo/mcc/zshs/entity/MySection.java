/*
 * Row model for a sectioned list. Header rows carry a header title plus a tips string, while item
 * rows wrap one PhoneStateOptionsBean.
 */
package com.galvovo.mcc.zshs.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<PhoneStateOptionsBean> {
    private String mTips;

    public MySection(boolean isHeader, String header, String mTips) {
        super(isHeader, header);
        this.mTips = mTips;
    }

    /**
     * Item rows leave tips null unless setTips is called.
     */
    public MySection(PhoneStateOptionsBean phoneStateBean) {
        super(phoneStateBean);
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String mTips) {
        this.mTips = mTips;
    }
}
