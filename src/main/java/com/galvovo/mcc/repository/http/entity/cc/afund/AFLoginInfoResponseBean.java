/*
 * Describes one provident-fund login method: a display name, sort, type, website, and the form
 * fields a login page renders from field. Any field added to this class or to FieldBean must also
 * be serializable, or putting the object into an Intent fails. Getters and setters only.
 */
package com.galvovo.mcc.repository.http.entity.cc.afund;

import java.io.Serializable;
import java.util.List;

/**
 * 公积金登录方式，field 为需要填写的表单项。经 Intent 传递，嵌套类也需可序列化
 */
public class AFLoginInfoResponseBean implements Serializable {
    private String name;//登录方式名称
    /**
     * The list object itself must be serializable too when the bean travels in an Intent.
     */
    private List<FieldBean> field;
    /**
     * sort and type are strings, so ordering by sort without parsing is textual; for example, "10"
     * sorts before "2".
     */
    private String sort;
    private String type;
    private String website;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FieldBean> getField() {
        return field;
    }

    public void setField(List<FieldBean> field) {
        this.field = field;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * 表单项：name 为提交的键，label 为显示文字，type 为输入类型（如 password）
     */
    public static class FieldBean implements Serializable {
        private String name;
        private String label;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
