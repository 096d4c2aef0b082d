/*
 * One vision chart result: an image path, the chart direction as an int, and the user's float
 * score for that direction, all held as set through plain accessors.
 */
package com.zenrotra.xxy.http.response.visionTestingModel;

import com.zenrotra.xxy.http.response.ApiResponse;

public class EyeSight extends ApiResponse {
    private String imgUrl;  //图片路径
    private int direction;  //视力表方向
    private float score;    //用户此方向上的视力分数

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
