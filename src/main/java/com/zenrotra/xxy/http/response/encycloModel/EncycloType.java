package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One encyclopedia category; f_recno is its id.
 */
public class EncycloType extends ApiResponse {
    private String f_recno;  //分类编号
    private String title;  //分类名称

    public String getF_recno() {
        return f_recno;
    }

    public String getTitle() {
        return title;
    }
}
