/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). The map's state behind a MapView:
 * centre and zoom, markers, the location layer, and the listener told of each move (REASON_GESTURE
 * when the user drags the view, REASON_DEVELOPER_ANIMATION for setMapStatus/animateMapStatus,
 * REASON_API_ANIMATION when the location layer follows the device).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's state in plain fields and redraws the owning view through invalidate after each
 * change, with no rendering engine behind it. Every programmatic move, including animateMapStatus
 * and following the device in a location mode other than NORMAL, takes effect at once, and the
 * listener hears start, change and finish synchronously inside the same call. A drag reported by
 * the view calls gestureStarted, gestureMoved and gestureEnded in that order, and gestureMoved
 * re-centres the map through the projection. snapshotScope draws the view itself into a bitmap and
 * posts the cropped result to the main thread.
 */
public class BaiduMap {

    private final MapView view;
    /** Baidu's default view: central Beijing at zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /** The plain view has no animation: the map moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
        view.invalidate();
    }

    MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        if (data != null && myLocationEnabled && locationConfiguration != null
                && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            moveTo(new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom),
                    OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** Draws the view and hands the part inside rect (null when nothing of it shows) to the callback. */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        Bitmap shot = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Rect scope = new Rect(rect);
            if (scope.intersect(0, 0, view.getWidth(), view.getHeight())) {
                Bitmap whole = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(whole));
                shot = Bitmap.createBitmap(whole, scope.left, scope.top, scope.width(), scope.height());
            }
        }
        final Bitmap result = shot;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(result);
            }
        });
    }

    // A drag on the view: start, moves by pixels, end.

    private MapStatus gestureStart;

    void gestureStarted() {
        gestureStart = status;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_GESTURE);
        }
    }

    void gestureMoved(float dx, float dy) {
        Point centre = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
        status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void gestureEnded() {
        if (gestureStart != null && statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
        gestureStart = null;
    }

    private void moveTo(MapStatus next, int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
        status = next;
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
