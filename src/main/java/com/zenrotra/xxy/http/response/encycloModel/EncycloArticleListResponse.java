package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * Response whose data holds a list of EncycloArticle; null unless the reply has it.
 */
public class EncycloArticleListResponse extends ApiResponse {
    private List<EncycloArticle> data;

    public List<EncycloArticle> getData() {
        return data;
    }
}
