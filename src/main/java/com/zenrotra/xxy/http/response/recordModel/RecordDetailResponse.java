package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * Response whose data holds a list of RecordDetail; null unless the reply has it.
 */
public class RecordDetailResponse extends ApiResponse {
    private List<RecordDetail> data;

    public List<RecordDetail> getData() {
        return data;
    }
}
