/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): a small working replacement written from the
 * app's callers. The coordinate systems (the stand-ins use the points as Android reports them).
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
