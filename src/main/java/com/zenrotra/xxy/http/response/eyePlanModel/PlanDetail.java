package com.zenrotra.xxy.http.response.eyePlanModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One day of a plan: its order, the game to play and its minutes.
 */
public class PlanDetail extends ApiResponse {
    private int orderNo;  //第几天
    private String game;  //游戏
    private int timeLen;  //时长(分钟)

    public int getOrderNo() {
        return orderNo;
    }

    public String getGame() {
        return game;
    }

    public int getTimeLen() {
        return timeLen;
    }
}
