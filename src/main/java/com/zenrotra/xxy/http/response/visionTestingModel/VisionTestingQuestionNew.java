/*
 * One vision test question: a title, a case number, a record number and the list of
 * VisionTestingAnswerNew entries under it. It is either built whole by the four-argument
 * constructor or left empty and filled through setters.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class VisionTestingQuestionNew extends ApiResponse{
    //返回案例测试的考核标题
    private String subject;
    //返回该案例的编号number
    private String cid;
    //该案例下的答案列表
    private List<VisionTestingAnswerNew> answerList;
    // 返回的案例number,记录号
    private String f_recno;


    public VisionTestingQuestionNew() {
    }

    /**
     * Takes the record number first and the case id before the title, unlike the field order;
     * answerList is stored by reference.
     */
    public VisionTestingQuestionNew(String f_recno,String cid, String subject,  List<VisionTestingAnswerNew> answerList) {
        this.f_recno = f_recno;
        this.cid = cid;
        this.subject = subject;
        this.answerList = answerList;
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

    public List<VisionTestingAnswerNew> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<VisionTestingAnswerNew> answerList) {
        this.answerList = answerList;
    }

    /**
     * Labels the output Question rather than using the class name, and renders answerList through
     * List.toString, so each answer shows through its own toString.
     */
    @Override
    public String toString() {
        return "Question{" +
                "f_recno='" + f_recno + '\'' +
                ", cid='" + cid + '\'' +
                ", subject='" + subject + '\'' +
                ", answerList=" + answerList +
                '}';
    }
}
