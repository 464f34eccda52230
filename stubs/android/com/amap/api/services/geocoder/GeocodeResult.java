/*
 * Stand-in for AMap search's GeocodeResult: the addresses one geocode found (empty when none).
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private GeocodeQuery query;
    private List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> geocodeAddressList) {
        this.query = query;
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
