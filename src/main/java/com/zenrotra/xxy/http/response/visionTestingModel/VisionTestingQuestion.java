/*
 * One question as Gson fills it. It is linked upward by cid to a VisionTestingType.f_recno and
 * downward to its options in answerList. The setters allow questions to be built or edited in
 * code.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * One question of a test and its answers; cid is the test's f_recno.
 */
public class VisionTestingQuestion extends ApiResponse {
    private String f_recno;
    private String cid;
    private String subject;  //题目
    /**
     * answerList is null when the reply omits it. The setter stores the given list itself, so
     * later changes to that list show here.
     */
    private List<VisionTestingAnswer> answerList;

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

    public List<VisionTestingAnswer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<VisionTestingAnswer> answerList) {
        this.answerList = answerList;
    }
}
