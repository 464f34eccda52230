/*
 * Stand-in for AMap search's GeocodeQuery: an address and the city (name or adcode) it lies in.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
