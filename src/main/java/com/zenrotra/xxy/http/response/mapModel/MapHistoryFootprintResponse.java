/*
 * Response whose data payload is a list of MapHistoryFootprint entries, passed in and out by
 * reference through the getter and setter.
 */
package com.zenrotra.xxy.http.response.mapModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class MapHistoryFootprintResponse extends ApiResponse {

    private List<MapHistoryFootprint> data;

    public List<MapHistoryFootprint> getData() {
        return data;
    }

    public void setData(List<MapHistoryFootprint> data) {
        this.data = data;
    }
}
