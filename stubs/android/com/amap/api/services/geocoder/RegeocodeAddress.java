/*
 * Stand-in for AMap search's RegeocodeAddress: the province, city and district a point lies in.
 */
package com.amap.api.services.geocoder;

/**
 * Only these five fields exist here, while AMap's RegeocodeAddress also carries township, street
 * number, roads and POIs.
 */
public class RegeocodeAddress {

    private String formatAddress;
    private String province;
    private String city;
    private String district;
    private String adCode;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String adCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
