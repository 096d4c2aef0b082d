/*
 * One color blindness test question: a title, its case and record numbers, a list of image paths
 * to show, and a single VisionColorBlindnessTestingAnswerNew that holds the options and the chosen
 * answer. An instance is either built all at once through the five-argument constructor or created
 * empty and filled through setters.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class VisionColorBlindnessTestingQuestionNew extends ApiResponse{
    //返回案例测试的考核标题
    private String subject;
    //题目的答案
    private VisionColorBlindnessTestingAnswerNew answer;
    //返回色盲检测的案例number
    private String cid;
    //题目图片
    private List<String> subjectImgs;
    // 返回的案例number,记录号
    private String f_recno;

    /**
     * The arguments come in the order record number, case id, title, images, answer, which differs
     * from the field order; the list and the answer are kept by reference, not copied.
     */
    public VisionColorBlindnessTestingQuestionNew(String f_recno, String cid, String subject, List<String> subjectImgs, VisionColorBlindnessTestingAnswerNew answer) {
        this.f_recno = f_recno;
        this.cid = cid;
        this.subject = subject;
        this.subjectImgs = subjectImgs;
        this.answer = answer;
    }

    public VisionColorBlindnessTestingQuestionNew() {
    }

    public String getF_recno() {
        return f_recno;
    }

    public void setF_recno(String f_recno) {
        this.f_recno = f_recno;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getSubjectImgs() {
        return subjectImgs;
    }

    public void setSubjectImgs(List<String> subjectImgs) {
        this.subjectImgs = subjectImgs;
    }

    public VisionColorBlindnessTestingAnswerNew getAnswer() {
        return answer;
    }

    public void setAnswer(VisionColorBlindnessTestingAnswerNew answer) {
        this.answer = answer;
    }

    /**
     * Prints the images through List.toString, for example [a.png, b.png], and the answer through
     * its own toString; null fields print as null.
     */
    @Override
    public String toString() {
        return "VisionColorBlindnessTestingQuestionNew{" +
                "f_recno='" + f_recno + '\'' +
                ", cid='" + cid + '\'' +
                ", subject='" + subject + '\'' +
                ", subjectImgs=" + subjectImgs +
                ", answer=" + answer +
                '}';
    }
}
