/*
 * Stand-in for the Baidu map SDK's POI search (com.baidu.mapapi.search.poi): a small working
 * replacement written from the app's callers. Indoor POI search (the table has no indoor data).
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorOption {

    String bid;
    String wd;
    String floor;
    int currentPage;
    int pageSize = 10;

    public PoiIndoorOption poiIndoorBid(String bid) {
        this.bid = bid;
        return this;
    }

    public PoiIndoorOption poiIndoorWd(String wd) {
        this.wd = wd;
        return this;
    }

    public PoiIndoorOption poiFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public PoiIndoorOption poiCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public PoiIndoorOption poiPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
