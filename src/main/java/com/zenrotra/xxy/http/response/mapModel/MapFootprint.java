package com.zenrotra.xxy.http.response.mapModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One uploaded position; time is its hour and minute.
 */
public class MapFootprint extends ApiResponse {
    private String address;  //地址
    private String time;  //时间

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
