/*
 * Stand-in for the Baidu map SDK's POI search (com.baidu.mapapi.search.poi): a small working
 * replacement written from the app's callers. Answers from the POI table (core.PoiTable) on the
 * main thread: rows whose name or address holds the keyword, in pages of 10 counted from 0.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        deliver(PoiTable.search(option.keyword, option.city, option.cityLimit), option.pageNum);
        return true;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        deliver(PoiTable.inBound(option.bound, option.keyword), option.pageNum);
        return true;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiTable.Row> rows = new ArrayList<>();
        for (PoiTable.Row row : PoiTable.rows()) {
            if (PoiTable.matches(row, option.keyword) && option.location.distanceTo(row.location) <= option.radius) {
                rows.add(row);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(rows, new Comparator<PoiTable.Row>() {
                @Override
                public int compare(PoiTable.Row a, PoiTable.Row b) {
                    return Double.compare(option.location.distanceTo(a.location), option.location.distanceTo(b.location));
                }
            });
        }
        deliver(rows, option.pageNum);
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        // The result carries only its error code and none of the place's fields, unlike the SDK's
        // detail result, which carries the place's details.
        final PoiDetailSearchResult result = new PoiDetailSearchResult();
        result.error = PoiTable.byUid(option.poiUid) != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public boolean searchPoiIndoor(PoiIndoorOption option) {
        // Every indoor search ends in RESULT_NOT_FOUND here and the option is never read, unlike
        // the SDK, which runs the search.
        final PoiIndoorResult result = new PoiIndoorResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiIndoorResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(List<PoiTable.Row> rows, int pageNum) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> page = PoiTable.page(rows, pageNum, PAGE_CAPACITY);
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = page;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
