package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One article, and whether the user has collected it ("true"/"false").
 */
public class EncycloDetailResponse extends ApiResponse {
    private EncycloArticle data;
    private String isCollect;

    public EncycloArticle getData() {
        return data;
    }

    public String getIsCollect() {
        return isCollect;
    }
}
