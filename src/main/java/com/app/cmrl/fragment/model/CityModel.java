/*
 * Groups CityInfo entries under one pinyin value.
 */
package com.app.cmrl.fragment.model;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
    private String pinyin;
    /**
     * Starts as an empty list, so getCityList returns non-null until setCityList is given null;
     * the getter returns the live list, so callers may add to it directly.
     */
    private List<CityInfo> cityList = new ArrayList<>();

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityInfo> cityList) {
        this.cityList = cityList;
    }
}
