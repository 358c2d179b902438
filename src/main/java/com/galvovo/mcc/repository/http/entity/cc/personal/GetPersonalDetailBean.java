/*
 * Holds the personal-information record: verification status, identity fields, photo references,
 * two address strings, and three chosen values each sitting next to a list of
 * EnterTimeAndSalaryBean options. All fields are stored and returned as given with no checks. Ints
 * read 0, strings and lists read null until set.
 */
package com.galvovo.mcc.repository.http.entity.cc.personal;

import java.util.List;

/**
 * 个人信息
 */
public class GetPersonalDetailBean {
    /**
     * An int status with no listed values here; it reads 0 when unset.
     */
    private int real_verify_status;
    private String name;
    private String id_number;
    private String face_recognition_picture;
    private String id_number_z_picture;
    private String id_number_f_picture;
    private String address;
    /**
     * A second address string alongside address; the two are set independently.
     */
    private String address_distinct;
    /**
     * The current value; degrees_all supplies the choices, and each option carries its own degrees
     * field.
     */
    private int degrees;
    /**
     * Option lists may be null if never set, so check before iterating.
     */
    private List<EnterTimeAndSalaryBean> degrees_all;
    /**
     * Named live_period here while its options use live_time_type and the list is
     * live_time_type_all, so a search on one name misses the others.
     */
    private int live_period;
    private List<EnterTimeAndSalaryBean> live_time_type_all;
    /**
     * Reads 0 when unset; marriage_all holds the choices for it.
     */
    private int marriage;
    private List<EnterTimeAndSalaryBean> marriage_all;

    public int getReal_verify_status() {
        return real_verify_status;
    }

    public void setReal_verify_status(int real_verify_status) {
        this.real_verify_status = real_verify_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getFace_recognition_picture() {
        return face_recognition_picture;
    }

    public void setFace_recognition_picture(String face_recognition_picture) {
        this.face_recognition_picture = face_recognition_picture;
    }

    public String getId_number_z_picture() {
        return id_number_z_picture;
    }

    public void setId_number_z_picture(String id_number_z_picture) {
        this.id_number_z_picture = id_number_z_picture;
    }

    public String getId_number_f_picture() {
        return id_number_f_picture;
    }

    public void setId_number_f_picture(String id_number_f_picture) {
        this.id_number_f_picture = id_number_f_picture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_distinct() {
        return address_distinct;
    }

    public void setAddress_distinct(String address_distinct) {
        this.address_distinct = address_distinct;
    }

    public int getDegrees() {
        return degrees;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public List<EnterTimeAndSalaryBean> getDegrees_all() {
        return degrees_all;
    }

    public void setDegrees_all(List<EnterTimeAndSalaryBean> degrees_all) {
        this.degrees_all = degrees_all;
    }

    public int getLive_period() {
        return live_period;
    }

    public void setLive_period(int live_period) {
        this.live_period = live_period;
    }

    public List<EnterTimeAndSalaryBean> getLive_time_type_all() {
        return live_time_type_all;
    }

    public void setLive_time_type_all(List<EnterTimeAndSalaryBean> live_time_type_all) {
        this.live_time_type_all = live_time_type_all;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public List<EnterTimeAndSalaryBean> getMarriage_all() {
        return marriage_all;
    }

    public void setMarriage_all(List<EnterTimeAndSalaryBean> marriage_all) {
        this.marriage_all = marriage_all;
    }
}
