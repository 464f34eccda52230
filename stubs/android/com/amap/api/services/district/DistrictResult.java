/*
 * Stand-in for AMap search's DistrictResult: the matching areas of one district search.
 */
package com.amap.api.services.district;

import java.util.ArrayList;

public class DistrictResult {

    private ArrayList<DistrictItem> district;

    public DistrictResult(DistrictSearchQuery query, ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}
