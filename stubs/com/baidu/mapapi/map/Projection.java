/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). Turns points into view pixels and back,
 * with a Web Mercator world 256 * 2^zoom pixels wide, centred on the map's target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double x = width / 2.0 + (worldX(latLng.longitude, size) - worldX(status.target.longitude, size));
        double y = height / 2.0 + (worldY(latLng.latitude, size) - worldY(status.target.latitude, size));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = worldX(status.target.longitude, size) + point.x - width / 2.0;
        double y = worldY(status.target.latitude, size) + point.y - height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, status.zoom);
    }

    private static double worldX(double lng, double size) {
        return (lng + 180.0) / 360.0 * size;
    }

    private static double worldY(double lat, double size) {
        double phi = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * size;
    }
}
