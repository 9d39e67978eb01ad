/*
 * Stand-in for the Baidu map SDK's geocoding (com.baidu.mapapi.search.geocode): a small working
 * replacement written from the app's callers. An address in a city to look up.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
