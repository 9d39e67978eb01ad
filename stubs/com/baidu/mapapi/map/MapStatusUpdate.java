/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). A change of centre and/or zoom (made by
 * MapStatusUpdateFactory); what it leaves out stays as it is.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : Math.max(3f, Math.min(21f, zoom)));
    }
}
