package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One thing the user did on a day and the score it earned; trandate is its time.
 */
public class RecordDetail extends ApiResponse {
    private String title;  //内容
    private int score;  //得分
    private String trandate;  //时间

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public String getTrandate() {
        return trandate;
    }
}
