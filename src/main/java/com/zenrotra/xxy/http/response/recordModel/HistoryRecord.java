/*
 * One history entry: a score and two date strings, trandate and alldate, each kept as text exactly
 * as set. The score reads as 0 when it has never been set.
 */
package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

public class HistoryRecord extends ApiResponse {
    private String trandate;
    private int score;
    private String alldate;

    public String getTrandate() {
        return trandate;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAlldate() {
        return alldate;
    }

    public void setAlldate(String alldate) {
        this.alldate = alldate;
    }
}
