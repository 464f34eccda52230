/*
 * Stand-in for AMap search's GeocodeSearch. The real one asks AMap's web service; this one answers
 * from the shipped districts.json, on the main looper with code 1000:
 * geocode gives the centre of the deepest area the address names inside the query's city (the
 * city's own centre when the address names none), reverse geocode gives the names and adcode of the
 * district whose centre is nearest to the point.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictData;
import com.amap.api.services.district.DistrictItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /**
     * This stub defines only this coordinate type, while AMap's GeocodeSearch also defines a GPS
     * type for the point of a RegeocodeQuery.
     */
    public static final String AMAP = "autonavi";

    /**
     * Every callback here gets this code, even when nothing matched, while AMap's service reports
     * other codes for errors such as a bad key or no network.
     */
    private static final int CODE_SUCCESS = 1000;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<GeocodeAddress> list = new ArrayList<>();
            String address = query.getLocationName() == null ? "" : query.getLocationName();
            DistrictItem scope = null;
            if (!TextUtils.isEmpty(query.getCity())) {
                List<DistrictItem> cities = DistrictData.search(query.getCity());
                if (!cities.isEmpty()) {
                    scope = cities.get(0);
                }
            }
            DistrictItem match = null;
            int matchDepth = -1;
            for (DistrictItem item : DistrictData.all()) {
                List<DistrictItem> chain = DistrictData.chain(item);
                if (chain.isEmpty() || !address.contains(item.getName())) {
                    continue;
                }
                if (scope != null && !chain.contains(scope) && !DistrictData.chain(scope).contains(item)) {
                    continue;
                }
                if (chain.size() > matchDepth) {
                    match = item;
                    matchDepth = chain.size();
                }
            }
            if (match == null) {
                match = scope;
            }
            if (match != null) {
                StringBuilder formatAddress = new StringBuilder();
                for (DistrictItem item : DistrictData.chain(match)) {
                    formatAddress.append(item.getName());
                }
                int index = address.lastIndexOf(match.getName());
                formatAddress.append(index >= 0 ? address.substring(index + match.getName().length()) : address);
                LatLonPoint center = match.getCenter();
                list.add(new GeocodeAddress(formatAddress.toString(), new LatLonPoint(center.getLatitude(), center.getLongitude())));
            }
            if (l != null) {
                l.onGeocodeSearched(new GeocodeResult(query, list), CODE_SUCCESS);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The query's radius and coordinate type are never read, and the answer carries only
            // area names and an adcode, while AMap's reverse geocode also returns streets and
            // nearby points within the radius.
            LatLonPoint point = query.getPoint();
            DistrictItem nearest = DistrictData.nearest(point.getLatitude(), point.getLongitude());
            List<DistrictItem> chain = DistrictData.chain(nearest);
            StringBuilder formatAddress = new StringBuilder();
            for (DistrictItem item : chain) {
                formatAddress.append(item.getName());
            }
            String province = chain.size() > 0 ? chain.get(0).getName() : "";
            String city = chain.size() > 1 ? chain.get(1).getName() : "";
            String district = chain.size() > 2 ? chain.get(2).getName() : "";
            RegeocodeAddress address = new RegeocodeAddress(formatAddress.toString(), province, city, district,
                    nearest != null ? nearest.getAdcode() : "");
            if (l != null) {
                l.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
