/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a small working replacement written
 * from the app's callers. The fix is the newest last known location of
 * Android's LocationManager over the providers the option allows (a test sets one through
 * Robolectric's ShadowLocationManager.setLastKnownLocation); its address and nearby places come
 * from the POI table of the search stand-in (nearest row; rows within 1 km). One fix is delivered
 * on start() and one on each requestLocation(), on the main thread; there is no periodic scan.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds each fix on the main thread from the newest last known location that Android's
 * LocationManager holds for the providers that the mode and the GPS switch allow, then fills in
 * the address and nearby places from the POI table. The Baidu SDK returns coordinates in the type
 * set through setCoorType, but this stub ignores that setting and passes the LocationManager
 * coordinates through unchanged.
 */
public class LocationClient {

    private static final double POI_RADIUS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        deliver(false);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        if (started) {
            deliver(false);
        }
    }

    /** The same last known location, reported as an offline fix (66). */
    public void requestOfflineLocation() {
        if (started) {
            deliver(true);
        }
    }

    private void deliver(final boolean offline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    BDLocation location = locate(offline);
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private BDLocation locate(boolean offline) {
        BDLocation result = new BDLocation();
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
                if (gps ? !option.openGps || option.locationMode == LocationClientOption.LocationMode.Battery_Saving
                        : option.locationMode == LocationClientOption.LocationMode.Device_Sensors) {
                    continue;
                }
                Location last;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    last = null;// no location permission
                }
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        if (best == null) {
            result.locType = offline ? BDLocation.TypeOffLineLocationFail : BDLocation.TypeCriteriaException;
            return result;
        }
        result.locType = offline ? BDLocation.TypeOffLineLocation
                : LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        result.radius = best.getAccuracy();
        result.direction = best.hasBearing() ? best.getBearing() : -1;
        result.speed = best.getSpeed() * 3.6f;
        result.satelliteNumber = best.getExtras() == null ? 0 : best.getExtras().getInt("satellites");

        LatLng here = new LatLng(result.latitude, result.longitude);
        List<PoiTable.Row> rows = PoiTable.nearest(here);
        if (option.needAddress && !rows.isEmpty()) {
            PoiTable.Row nearest = rows.get(0);
            result.province = nearest.province;
            result.city = nearest.city;
            result.district = nearest.district;
            result.street = nearest.street;
            result.streetNumber = nearest.streetNumber;
            result.addrStr = "中国" + nearest.formattedAddress();
        }
        if (option.needPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (PoiTable.Row row : rows) {
                double distance = here.distanceTo(row.location);
                if (distance <= POI_RADIUS) {
                    pois.add(new Poi(row.uid, row.name, 1 - distance / POI_RADIUS, row.address));
                }
            }
            result.poiList = pois;
        }
        return result;
    }
}
