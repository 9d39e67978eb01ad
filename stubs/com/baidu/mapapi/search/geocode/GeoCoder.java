/*
 * Stand-in for the Baidu map SDK's geocoding (com.baidu.mapapi.search.geocode): a small working
 * replacement written from the app's callers. Answers from the POI table (core.PoiTable) on the
 * main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.PoiTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** POIs within this many metres of the point are listed with a reverse geocode. */
    static final double POI_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The first row in the city whose name or address holds the address, or the other way round. */
    public boolean geocode(GeoCodeOption option) {
        // Only rows of the POI table can match, so any other address ends in RESULT_NOT_FOUND
        // here, unlike the SDK, which geocodes addresses through Baidu's online service.
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiTable.Row row : PoiTable.rows()) {
            if (PoiTable.inCity(row, option.city) && (PoiTable.matches(row, option.address)
                    || option.address.contains(row.name) || option.address.contains(row.address))) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = row.location;
                result.address = row.address;
                break;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PoiTable.Row> rows = PoiTable.nearest(option.location);
        if (rows.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The address and its components come from the nearest row however far away it lies,
            // unlike the SDK, which names the given point itself.
            PoiTable.Row nearest = rows.get(0);
            result.location = option.location;
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.province = nearest.province;
            component.city = nearest.city;
            component.district = nearest.district;
            component.street = nearest.street;
            component.streetNumber = nearest.streetNumber;
            result.addressDetail = component;
            result.address = nearest.formattedAddress();
            List<PoiInfo> pois = new ArrayList<>();
            for (PoiTable.Row row : rows) {
                if (option.location.distanceTo(row.location) <= POI_RADIUS) {
                    pois.add(row.toPoiInfo());
                }
            }
            result.poiList = pois;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
