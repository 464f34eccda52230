/*
 * Stand-in for AMap search's DistrictSearch. The real one asks AMap's web service; this one
 * answers from the shipped districts.json: the areas the keyword names (the country for an empty
 * keyword), each with subDistrict levels below it, delivered on the main looper.
 */
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictSearch {

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        DistrictSearchQuery q = query != null ? query : new DistrictSearchQuery();
        OnDistrictSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<DistrictItem> list = new ArrayList<>();
            for (DistrictItem item : DistrictData.search(q.getKeywords())) {
                list.add(item.copy(q.getSubDistrict()));
            }
            if (l != null) {
                l.onDistrictSearched(new DistrictResult(q, list));
            }
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
