/*
 * Stand-in for AMap 3D map's Marker: a marker the map keeps, made from its MarkerOptions.
 */
package com.amap.api.maps.model;

public class Marker {

    private LatLng position;
    private String title;
    private String snippet;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }
}
