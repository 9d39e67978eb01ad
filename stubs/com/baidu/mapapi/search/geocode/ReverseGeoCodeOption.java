/*
 * Stand-in for the Baidu map SDK's geocoding (com.baidu.mapapi.search.geocode): a small working
 * replacement written from the app's callers. A point to name.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
