/*
 * Gson-filled recommendation. plan_id is an int, so a reply without it leaves 0 rather than null.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * The plan recommended after the guided check.
 */
public class GuideResultPlan extends ApiResponse {
    private String title;
    private int plan_id;

    public String getTitle() {
        return title;
    }

    public int getPlan_id() {
        return plan_id;
    }
}
