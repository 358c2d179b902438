/*
 * Pairs one attribute heading with the list of values grouped under it. It is Serializable, so an
 * instance can be put into an Intent or Bundle as one extra.
 */
package com.galvovo.mcc.zshs.entity;

import java.io.Serializable;
import java.util.List;

public class DevicePropertiesBean implements Serializable {
    private String attributeTitle;
    private List<String> attributeList;

    public DevicePropertiesBean() {
    }

    public DevicePropertiesBean(String attributeTitle, List<String> attributeList) {
        this.attributeTitle = attributeTitle;
        this.attributeList = attributeList;
    }

    public String getAttributeTitle() {
        return attributeTitle;
    }

    public void setAttributeTitle(String attributeTitle) {
        this.attributeTitle = attributeTitle;
    }

    public List<String> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<String> attributeList) {
        this.attributeList = attributeList;
    }
}
