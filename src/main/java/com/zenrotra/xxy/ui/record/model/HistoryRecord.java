/*
 * Holds one history entry as two string fields, trandate and score, with plain getters and
 * setters, and inherits the fields of ApiResponse.
 */
package com.zenrotra.xxy.ui.record.model;

import com.zenrotra.xxy.http.response.ApiResponse;

public class HistoryRecord extends ApiResponse {

    private String trandate;
    private String score;

    public String getTrandate() {
        return trandate;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
