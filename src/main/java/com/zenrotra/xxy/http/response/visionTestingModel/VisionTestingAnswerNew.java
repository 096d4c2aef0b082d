/*
 * Holds one option set built in code rather than parsed. Its values are set only through the
 * constructor, which stores them unchecked.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One set of four answer options shared by the questions of a local questionnaire.
 */
public class VisionTestingAnswerNew extends ApiResponse {
    private String f_recno;
    private String tid;
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private String score;

    /**
     * All seven arguments are strings, so a swapped pair such as tid and f_recno still compiles.
     * Keep the declared order.
     */
    public VisionTestingAnswerNew(String f_recno, String tid, String answer1, String answer2,
            String answer3, String answer4, String score) {
        this.f_recno = f_recno;
        this.tid = tid;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.score = score;
    }
}
