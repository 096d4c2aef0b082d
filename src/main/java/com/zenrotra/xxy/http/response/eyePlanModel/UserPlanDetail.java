/*
 * Response carrying a user's plan progress: a countdown kept as text, plus total, finished and
 * remaining day counts. Each count is stored exactly as given, so any link between them comes from
 * whoever sets them, and a count never set reads as 0.
 */
package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

public class UserPlanDetail extends ApiResponse{
    private String countDown;
    private int totalDay;
    private int finishDay;
    private int remainDay;

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public int getFinishDay() {
        return finishDay;
    }

    public void setFinishDay(int finishDay) {
        this.finishDay = finishDay;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }
}
