/*
 * Stand-in for the Baidu map SDK's POI search (com.baidu.mapapi.search.poi): a small working
 * replacement written from the app's callers. Detail of one POI by its uid.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
