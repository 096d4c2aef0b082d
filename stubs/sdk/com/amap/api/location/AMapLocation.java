package com.amap.api.location;

import android.location.Location;

/**
 * Stands in for AMap's location SDK (com.amap.api.location): one fix handed out by
 * AMapLocationClient. Error code 0 is a good fix; 12 means the app may not read the location.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String address;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
