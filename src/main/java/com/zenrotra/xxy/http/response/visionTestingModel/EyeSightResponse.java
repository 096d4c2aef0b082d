/*
 * Response whose data payload is a list of EyeSight results, each with an image path, a direction
 * and a score.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class EyeSightResponse extends ApiResponse {
    private List<EyeSight> data;

    public List<EyeSight> getData() {
        return data;
    }

    public void setData(List<EyeSight> data) {
        this.data = data;
    }
}
