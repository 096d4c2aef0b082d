package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * The plan a user has chosen. isOpened is 1 when the plan runs, 0 when it is closed; exeTime is
 * its daily time as "HH:mm:ss".
 */
public class UserPlan extends ApiResponse {
    private int planId;
    private int isOpened;
    private String exeTime;  //执行时间

    public int getPlanId() {
        return planId;
    }

    public int isOpened() {
        return isOpened;
    }

    public String getExeTime() {
        return exeTime;
    }
}
