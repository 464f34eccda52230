/*
 * Looks up the adcode for a city name through the AMap DistrictSearch service and hands it to a
 * DistrictSearchCallback. Each call builds its own DistrictSearch, registers a listener and then
 * starts an asynchronous query, so for a non-empty name the answer comes later through the
 * callback rather than as a return value. Every path, including an empty name and a failed start,
 * ends in exactly one callback call when a callback is given.
 */
package com.app.cmrl.fragment.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

import java.util.List;

/**
 * 根据城市名称查询行政区编码（adcode）
 */
public class CitySearchManager {

    public interface DistrictSearchCallback {
        void onResult(String adCode);
    }

    /**
     * The callback may arrive off the main thread; callers post their UI work themselves. When
     * nothing matches, or the search cannot start, the callback receives "".
     */
    public static void districtSearch(Context context, String city, DistrictSearchCallback callback) {
        // An empty or null name answers at once on the caller's thread, before any search object
        // is created.
        if (TextUtils.isEmpty(city)) {
            if (callback != null) callback.onResult("");
            return;
        }
        try {
            DistrictSearch districtSearch = new DistrictSearch(context);
            // The listener only inspects the district list; an empty or null result produces "",
            // the same value as a failed start.
            districtSearch.setOnDistrictSearchListener(districtResult -> {
                String adCode = "";
                if (districtResult != null) {
                    List<DistrictItem> districtList = districtResult.getDistrict();
                    if (districtList != null && !districtList.isEmpty()) {
                        // Only the first match counts: when several districts match the keyword,
                        // the adcode at index 0 is returned and the rest are dropped.
                        adCode = districtList.get(0).getAdcode();
                    }
                }
                if (callback != null) callback.onResult(adCode);
            });
            DistrictSearchQuery query = new DistrictSearchQuery();
            query.setKeywords(city);
            // Boundary outlines and sub-districts are switched off because only the top-level
            // adcode is read.
            query.setShowBoundary(false);
            query.setSubDistrict(0);
            districtSearch.setQuery(query);
            districtSearch.searchDistrictAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            if (callback != null) callback.onResult("");
        }
    }
}
