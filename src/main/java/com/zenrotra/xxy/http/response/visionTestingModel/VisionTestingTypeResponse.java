/*
 * Response whose data payload is a list of VisionTestingType entries, returned and replaced as the
 * same list reference.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class VisionTestingTypeResponse extends ApiResponse {
    private List<VisionTestingType> data;

    public List<VisionTestingType> getData() {
        return data;
    }

    public void setData(List<VisionTestingType> data) {
        this.data = data;
    }
}
