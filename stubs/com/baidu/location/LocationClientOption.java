/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a small working replacement written
 * from the app's callers. What a LocationClient is asked for. The stand-in
 * reads the mode and GPS switch (which providers it may use) and whether the address and nearby
 * places are wanted; the rest is kept as set.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    boolean needAddress;
    boolean needPoiList;
    boolean needLocationDescribe;
    boolean ignoreCacheException = true;
    boolean ignoreKillProcess = true;
    boolean enableSimulateGps;
    boolean needDeviceDirect;
    boolean cacheDisabled;
    int scanSpan;
    String coorType = "gcj02";

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        this.ignoreKillProcess = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        this.enableSimulateGps = enable;
    }

    public void setNeedDeviceDirect(boolean need) {
        this.needDeviceDirect = need;
    }

    /** Milliseconds between fixes. The stand-in gives one fix on start and one per requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
