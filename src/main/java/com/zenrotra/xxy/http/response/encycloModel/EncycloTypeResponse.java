/*
 * Response holding a list of EncycloType entries; data has package access, so same-package code
 * can reach it without the getter.
 */
package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class EncycloTypeResponse extends ApiResponse{
    List<EncycloType> data;

    public List<EncycloType> getData() {
        return data;
    }

    public void setData(List<EncycloType> data) {
        this.data = data;
    }
}
