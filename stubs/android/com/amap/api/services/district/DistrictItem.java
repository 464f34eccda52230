/*
 * Stand-in for AMap search's DistrictItem: one administrative area (name, adcode, centre) and the
 * areas below it, read from the shipped districts.json.
 */
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DistrictItem {

    private String name;
    private String adcode;
    private LatLonPoint center;
    private List<DistrictItem> subDistrict = new ArrayList<>();
    DistrictItem parent;

    DistrictItem(String name, String adcode, LatLonPoint center) {
        this.name = name;
        this.adcode = adcode;
        this.center = center;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }

    /** A copy keeping only depth levels below this item. */
    DistrictItem copy(int depth) {
        DistrictItem item = new DistrictItem(name, adcode, center);
        item.parent = parent;
        if (depth > 0) {
            for (DistrictItem sub : subDistrict) {
                item.subDistrict.add(sub.copy(depth - 1));
            }
        }
        return item;
    }
}
