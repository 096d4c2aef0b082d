/*
 * Carries a list of HistoryRecord entries in its data field, along with the ApiResponse fields;
 * the list stays null until setData is called.
 */
package com.zenrotra.xxy.ui.record.model;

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
