/*
 * One answer option held in VisionTestingQuestion.answerList, filled by Gson and editable through
 * its setters.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One answer of a question; tid is the question's f_recno, score a number as text.
 */
public class VisionTestingAnswer extends ApiResponse {
    private String f_recno;
    private String tid;
    private String answer;
    /**
     * score is text, so parse it with Integer.parseInt before summing. A blank or non-numeric
     * value throws NumberFormatException.
     */
    private String score;

    public String getF_recno() {
        return f_recno;
    }

    public void setF_recno(String f_recno) {
        this.f_recno = f_recno;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
