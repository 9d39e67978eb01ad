/*
 * Stand-in for the Baidu map SDK's geocoding (com.baidu.mapapi.search.geocode): a small working
 * replacement written from the app's callers. The point of an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
