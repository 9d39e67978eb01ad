/*
 * Stand-in for the Baidu map SDK's geocoding (com.baidu.mapapi.search.geocode): a small working
 * replacement written from the app's callers. Receives the answers on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
