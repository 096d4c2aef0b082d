/*
 * Answer data for one color blindness question: the record number and question id it belongs to,
 * the options as a list of string arrays, and an int for the chosen answer. It is built whole by
 * the four-argument constructor or left empty and filled through setters.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class VisionColorBlindnessTestingAnswerNew extends ApiResponse{

    // 返回的案例number,记录号
    private String f_recno;
    //返回的题目number
    private String tid;
    //答案选项
    private List<String[]> answers;
    //选中的答案
    private int choisedAnswer;

    /**
     * Keeps the answers list by reference, so later changes to the caller's list show through
     * getAnswers; no argument is checked.
     */
    public VisionColorBlindnessTestingAnswerNew(String f_recno, String tid, List<String[]> answers, int choisedAnswer) {
        this.f_recno = f_recno;
        this.tid = tid;
        this.answers = answers;
        this.choisedAnswer = choisedAnswer;
    }

    /**
     * Leaves the strings and the list null and choisedAnswer at 0 until the setters run.
     */
    public VisionColorBlindnessTestingAnswerNew() {
    }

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

    public List<String[]> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String[]> answers) {
        this.answers = answers;
    }

    public int getChoisedAnswer() {
        return choisedAnswer;
    }

    public void setChoisedAnswer(int choisedAnswer) {
        this.choisedAnswer = choisedAnswer;
    }
}
