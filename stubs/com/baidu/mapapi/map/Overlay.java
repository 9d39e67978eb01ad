/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). Something drawn on the map, as
 * addOverlay returns it.
 */
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions options;
    private final BaiduMap map;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
