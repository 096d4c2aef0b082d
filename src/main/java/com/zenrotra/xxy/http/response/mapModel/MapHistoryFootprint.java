/*
 * Groups one day's MapFootprint entries under date. list is null, not empty, when the reply omits
 * it.
 */
package com.zenrotra.xxy.http.response.mapModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * The footprints of one day.
 */
public class MapHistoryFootprint extends ApiResponse {
    private String date;  //日期
    private List<MapFootprint> list;

    public String getDate() {
        return date;
    }

    public List<MapFootprint> getList() {
        return list;
    }
}
