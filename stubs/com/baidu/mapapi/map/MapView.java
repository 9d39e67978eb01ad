/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). MapView is a FrameLayout that draws a
 * plain background with a grid that moves with the map, the markers and the device's location; a
 * one-finger drag moves the map (reported as a gesture). There are no tiles, logo or controls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static final int LAND = 0xFFEDE9E1;
    private static final int GRID = 0xFFD8D2C6;
    private static final int MARKER = 0xFFE5483C;
    private static final int ME = 0xFF2F80ED;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }

    /** The plain view draws no scale bar, so there is nothing to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** The plain view has no zoom buttons, so there is nothing to show or hide. */
    public void showZoomControls(boolean show) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    map.gestureStarted();
                }
                map.gestureMoved(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.gestureEnded();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(LAND);
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;

        // Grid lines 64 px apart in map pixels, so a drag visibly moves them.
        Point origin = projection.toScreenLocation(map.getMapStatus().target);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID);
        int step = 64;
        int offX = Math.floorMod(origin.x, step), offY = Math.floorMod(origin.y, step);
        for (int x = offX; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = offY; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        for (Overlay overlay : map.getOverlays()) {
            if (overlay.options instanceof MarkerOptions) {
                MarkerOptions marker = (MarkerOptions) overlay.options;
                if (marker.position != null) {
                    Point p = projection.toScreenLocation(marker.position);
                    Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
                    if (icon != null && icon.getWidth() > 1) {
                        canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(MARKER);
                        canvas.drawCircle(p.x, p.y - 10 * density, 8 * density, paint);
                    }
                }
            }
        }

        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            MyLocationConfiguration config = map.getLocationConfiguration();
            if (config == null) {
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            }
            // Accuracy circle: metres to pixels through the projection, one metre of latitude
            // being 1/111320 of a degree.
            Point edge = projection.toScreenLocation(new LatLng(me.latitude + me.accuracy / 111320.0, me.longitude));
            float radius = Math.abs(p.y - edge.y);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config.accuracyCircleFillColor);
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(config.accuracyCircleStrokeColor);
            canvas.drawCircle(p.x, p.y, radius, paint);
            Bitmap icon = config.customMarker == null ? null : config.customMarker.getBitmap(getResources());
            if (icon != null && icon.getWidth() > 1) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ME);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
    }
}
