/*
 * Wraps one ContactBean that carries two relation option lists and two saved contacts, a lineal
 * one and an other one. Each contact is split into a relation code, a name and a mobile, and
 * RelationBean supplies code-and-label pairs. No method checks or links the values; they are
 * stored and returned as set.
 */
package com.galvovo.mcc.repository.http.entity.cc.contact;

import java.util.List;

/**
 * 紧急联系人：可选的关系列表和已保存的联系人
 */
public class GetRelationResponseBean {
    private ContactBean item;

    public ContactBean getItem() {
        return item;
    }

    public void setItem(ContactBean item) {
        this.item = item;
    }

    /**
     * 未保存过联系人时 relation 为 0，姓名和手机号为空
     */
    public static class ContactBean {
        /**
         * Kept apart from other_list, so each contact has its own list of choices; null until set.
         */
        private List<RelationBean> lineal_list;
        private List<RelationBean> other_list;
        /**
         * An int, so if never set it reads 0, the same value a never-saved contact carries.
         */
        private int lineal_relation;
        private String lineal_name;
        private String lineal_mobile;
        /**
         * Same rules as lineal_relation, for the second contact.
         */
        private int other_relation;
        private String other_name;
        private String other_mobile;

        public List<RelationBean> getLineal_list() {
            return lineal_list;
        }

        public void setLineal_list(List<RelationBean> lineal_list) {
            this.lineal_list = lineal_list;
        }

        public List<RelationBean> getOther_list() {
            return other_list;
        }

        public void setOther_list(List<RelationBean> other_list) {
            this.other_list = other_list;
        }

        public int getLineal_relation() {
            return lineal_relation;
        }

        public void setLineal_relation(int lineal_relation) {
            this.lineal_relation = lineal_relation;
        }

        public String getLineal_name() {
            return lineal_name;
        }

        public void setLineal_name(String lineal_name) {
            this.lineal_name = lineal_name;
        }

        public String getLineal_mobile() {
            return lineal_mobile;
        }

        public void setLineal_mobile(String lineal_mobile) {
            this.lineal_mobile = lineal_mobile;
        }

        public int getOther_relation() {
            return other_relation;
        }

        public void setOther_relation(int other_relation) {
            this.other_relation = other_relation;
        }

        public String getOther_name() {
            return other_name;
        }

        public void setOther_name(String other_name) {
            this.other_name = other_name;
        }

        public String getOther_mobile() {
            return other_mobile;
        }

        public void setOther_mobile(String other_mobile) {
            this.other_mobile = other_mobile;
        }
    }

    /**
     * 一种关系，如 {type:1, name:"父亲"}
     */
    public static class RelationBean {
        /**
         * An int code; together with name it forms one selectable relation.
         */
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
