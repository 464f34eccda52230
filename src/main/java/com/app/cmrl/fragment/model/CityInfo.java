/*
 * Describes one selectable city: its adcode, its name and the province it belongs to, plus an
 * isSelected flag that list screens can flip through setSelected. Every member is a plain accessor
 * without validation.
 */
package com.app.cmrl.fragment.model;

public class CityInfo {
    /**
     * A String, the same form in which CitySearchManager.districtSearch hands an adcode to its
     * callback.
     */
    private String adcode;
    private String name;
    private String provinceCode;
    private String provinceName;
    private boolean isSelected;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
