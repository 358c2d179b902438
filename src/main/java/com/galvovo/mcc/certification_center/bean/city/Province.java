/*
 * Plain holder for a province name and its list of City entries, each carrying its own districts.
 */
package com.galvovo.mcc.certification_center.bean.city;

import java.util.List;

/**
 * 省份，对应 assets/city.txt 的一项
 */
public class Province {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
