package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * Response whose data holds a list of AreaData; null unless the reply has it.
 */
public class AreaDataResponse extends ApiResponse {
    private List<AreaData> data;

    public List<AreaData> getData() {
        return data;
    }
}
