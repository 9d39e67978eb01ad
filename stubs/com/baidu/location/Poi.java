/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a small working replacement written
 * from the app's callers. A place near a fix (from the POI table of the
 * search stand-in).
 */
package com.baidu.location;

public class Poi {

    private final String id;
    private final String name;
    private final double rank;
    private final String addr;

    Poi(String id, String name, double rank, String addr) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.addr = addr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Nearness, 1 for a place at the fix, falling towards 0 at 1 km. */
    public double getRank() {
        return rank;
    }

    public String getAddr() {
        return addr;
    }
}
