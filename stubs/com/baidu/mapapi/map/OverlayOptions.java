/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a small working replacement written from
 * the app's callers. The map is a plain view (see MapView). What the app asks the map to draw.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
