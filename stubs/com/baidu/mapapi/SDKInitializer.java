/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a small working replacement written from the
 * app's callers. There is no engine to load or key to check; it keeps the coordinate type asked
 * for.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
