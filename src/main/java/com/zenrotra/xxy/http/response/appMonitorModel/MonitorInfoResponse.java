/*
 * Response whose data payload is a list of MonitorInfo usage records, exposed through a plain
 * getter and setter.
 */
package com.zenrotra.xxy.http.response.appMonitorModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class MonitorInfoResponse extends ApiResponse{
    private List<MonitorInfo> data;

    public List<MonitorInfo> getData() {
        return data;
    }

    public void setData(List<MonitorInfo> data) {
        this.data = data;
    }
}
