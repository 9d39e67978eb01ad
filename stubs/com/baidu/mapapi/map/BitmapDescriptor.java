/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). An image for a marker: a bitmap, or a
 * drawable resource that the map view loads when it draws.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** The image, loading the resource the first time; null when it can't be decoded. */
    Bitmap getBitmap(Resources res) {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        return bitmap;
    }
}
