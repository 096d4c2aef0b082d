package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * Response whose data holds a list of Plan; null unless the reply has it.
 */
public class PlanResponse extends ApiResponse {
    private List<Plan> data;

    public List<Plan> getData() {
        return data;
    }
}
