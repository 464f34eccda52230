/*
 * Part of the AMap search stand-in (not an AMap class): loads the small district file
 * districts.json (country, provinces, cities, districts with adcodes and centres) shipped next to
 * this class, and answers the lookups DistrictSearch and GeocodeSearch make over it.
 */
package com.amap.api.services.district;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DistrictData {

    private static DistrictItem root;

    private DistrictData() {
    }

    public static synchronized DistrictItem getRoot() {
        if (root == null) {
            try (InputStream in = DistrictData.class.getResourceAsStream("districts.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                root = parse(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)), null);
            } catch (Exception e) {
                throw new IllegalStateException("districts.json unreadable", e);
            }
        }
        return root;
    }

    private static DistrictItem parse(JSONObject json, DistrictItem parent) throws Exception {
        DistrictItem item = new DistrictItem(json.getString("name"), json.getString("adcode"),
                new LatLonPoint(json.getDouble("lat"), json.getDouble("lng")));
        item.parent = parent;
        JSONArray subs = json.optJSONArray("districts");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                item.getSubDistrict().add(parse(subs.getJSONObject(i), item));
            }
        }
        return item;
    }

    /** Every item in file order, parents before their children. */
    public static List<DistrictItem> all() {
        List<DistrictItem> list = new ArrayList<>();
        collect(getRoot(), list);
        return list;
    }

    private static void collect(DistrictItem item, List<DistrictItem> list) {
        list.add(item);
        for (DistrictItem sub : item.getSubDistrict()) {
            collect(sub, list);
        }
    }

    /**
     * The items a keyword names: the country for an empty keyword, else those whose name or adcode
     * equals it, else those whose name contains it.
     */
    public static List<DistrictItem> search(String keyword) {
        List<DistrictItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            list.add(getRoot());
            return list;
        }
        String key = keyword.trim();
        for (DistrictItem item : all()) {
            if (item.getName().equals(key) || item.getAdcode().equals(key)) {
                list.add(item);
            }
        }
        if (list.isEmpty()) {
            for (DistrictItem item : all()) {
                if (item.getName().contains(key)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The area and the areas above it, top first, without the country. */
    public static List<DistrictItem> chain(DistrictItem item) {
        List<DistrictItem> list = new ArrayList<>();
        for (DistrictItem it = item; it != null && it.parent != null; it = it.parent) {
            list.add(0, it);
        }
        return list;
    }

    /** The lowest-level area (district) whose centre is nearest to the point. */
    public static DistrictItem nearest(double latitude, double longitude) {
        DistrictItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (DistrictItem item : all()) {
            if (!item.getSubDistrict().isEmpty()) {
                continue;
            }
            double dLat = item.getCenter().getLatitude() - latitude;
            double dLon = (item.getCenter().getLongitude() - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }
}
