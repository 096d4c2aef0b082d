/*
 * Response whose data payload is a list of VisionTestingQuestion items, a type separate from
 * VisionTestingQuestionNew in this package.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class VisionTestingQuestionResponse extends ApiResponse {
    private List<VisionTestingQuestion> data;

    public List<VisionTestingQuestion> getData() {
        return data;
    }

    public void setData(List<VisionTestingQuestion> data) {
        this.data = data;
    }
}
