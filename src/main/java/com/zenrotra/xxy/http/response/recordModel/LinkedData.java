package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * A day's score with the scores of the days on its left and right; -1 means no neighbour there.
 */
public class LinkedData extends ApiResponse {
    private int scoreLeft;
    private int scoreCurrent;
    private int scoreRight;

    public LinkedData(int scoreLeft, int scoreCurrent, int scoreRight) {
        this.scoreLeft = scoreLeft;
        this.scoreCurrent = scoreCurrent;
        this.scoreRight = scoreRight;
    }

    public int getScoreLeft() {
        return scoreLeft;
    }

    public int getScoreCurrent() {
        return scoreCurrent;
    }

    public int getScoreRight() {
        return scoreRight;
    }

    @Override
    public String toString() {
        return "LinkedData{" +
                "scoreLeft=" + scoreLeft +
                ", scoreCurrent=" + scoreCurrent +
                ", scoreRight=" + scoreRight +
                '}';
    }
}
