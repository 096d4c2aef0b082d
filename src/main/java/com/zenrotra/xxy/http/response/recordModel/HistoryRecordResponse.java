/*
 * Response whose data payload is a list of HistoryRecord entries, each holding a score and two
 * date strings.
 */
package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class HistoryRecordResponse extends ApiResponse {
    private List<HistoryRecord> data;

    public List<HistoryRecord> getData() {
        return data;
    }

    public void setData(List<HistoryRecord> data) {
        this.data = data;
    }
}
