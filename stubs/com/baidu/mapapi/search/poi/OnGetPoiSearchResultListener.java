/*
 * Stand-in for the Baidu map SDK's POI search (com.baidu.mapapi.search.poi): a small working
 * replacement written from the app's callers. Receives the answers on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
