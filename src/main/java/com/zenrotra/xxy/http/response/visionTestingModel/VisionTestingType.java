/*
 * One test kind as Gson fills it. Its f_recno is the value that VisionTestingQuestion.cid refers
 * to. Every field is text with a getter and setter, and a key missing from the reply leaves its
 * field null.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One kind of vision test.
 */
public class VisionTestingType extends ApiResponse {
    private String f_recno;
    private String name;  //名称
    private String imgurl;  //图片路径
    private String standard;  //标准

    public String getF_recno() {
        return f_recno;
    }

    public void setF_recno(String f_recno) {
        this.f_recno = f_recno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }
}
