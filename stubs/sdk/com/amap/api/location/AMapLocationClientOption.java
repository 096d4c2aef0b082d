package com.amap.api.location;

/**
 * Stands in for AMap's location SDK (com.amap.api.location): the options of AMapLocationClient,
 * with AMap's defaults (every 2 s, with address).
 */
public class AMapLocationClientOption {

    long interval = 2000;
    boolean onceLocation = false;
    boolean needAddress = true;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
