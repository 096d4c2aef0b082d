package com.amap.api.location;

/**
 * Stands in for AMap's location SDK (com.amap.api.location): the callback of AMapLocationClient.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation aMapLocation);
}
