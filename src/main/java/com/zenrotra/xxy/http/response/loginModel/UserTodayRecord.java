/*
 * Response with today's score and score rate for the user, both plain ints that read as 0 until
 * their setters are called.
 */
package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

public class UserTodayRecord extends ApiResponse{
    private int score;
    private int scoreRate;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(int scoreRate) {
        this.scoreRate = scoreRate;
    }
}
