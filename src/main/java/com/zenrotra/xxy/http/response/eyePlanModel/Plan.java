/*
 * Gson-filled plan kind. planId is a primitive int, so a reply without it reads as 0, not null.
 */
package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One kind of eye plan.
 */
public class Plan extends ApiResponse {
    private int planId;
    private String title;  //计划名称
    private String desp;  //计划介绍

    public int getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesp() {
        return desp;
    }
}
