/*
 * Stand-in for the Baidu map SDK's search results (com.baidu.mapapi.search): a small working
 * replacement written from the app's callers. One place of the POI table (see PoiTable).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
