/*
 * Response whose data payload is a list of PlanDetail items, stored and returned as the same list
 * reference.
 */
package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class PlanDetailResponse extends ApiResponse{
    private List<PlanDetail> data;

    public List<PlanDetail> getData() {
        return data;
    }

    public void setData(List<PlanDetail> data) {
        this.data = data;
    }
}
