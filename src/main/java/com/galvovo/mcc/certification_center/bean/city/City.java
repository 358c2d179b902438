/*
 * Plain holder for one city name and its district names, nested in Province's city list.
 */
package com.galvovo.mcc.certification_center.bean.city;

import java.util.List;

/**
 * 城市及其区县
 */
public class City {
    private String name;
    private List<String> area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getArea() {
        return area;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }
}
