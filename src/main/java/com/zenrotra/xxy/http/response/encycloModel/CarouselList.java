package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One banner of the encyclopedia carousel: its picture and the article it opens.
 */
public class CarouselList extends ApiResponse {
    private String f_recno;  //文章编号
    private String imgUrl;  //图片路径

    public String getF_recno() {
        return f_recno;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
