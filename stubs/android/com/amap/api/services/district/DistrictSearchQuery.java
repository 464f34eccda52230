/*
 * Stand-in for AMap search's DistrictSearchQuery: the keyword and how many levels below the match
 * to answer.
 */
package com.amap.api.services.district;

public class DistrictSearchQuery {

    private String keywords;
    private boolean showBoundary;
    private int subDistrict = 1;

    public DistrictSearchQuery() {
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    public void setSubDistrict(int subDistrict) {
        this.subDistrict = subDistrict;
    }

    public int getSubDistrict() {
        return subDistrict;
    }
}
