package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One encyclopedia article. content is HTML; imgWidth and imgHeight give the head picture's
 * size as text.
 */
public class EncycloArticle extends ApiResponse {
    private String f_recno;  //文章编号
    private String title;  //标题
    private String content;  //内容
    private String headImg;  //图片路径
    private String imgWidth;  //图片宽
    private String imgHeight;  //图片高
    private String tag;  //标签
    private String tranDate;  //发布时间

    public String getF_recno() {
        return f_recno;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public String getTag() {
        return tag;
    }

    public String getTranDate() {
        return tranDate;
    }
}
