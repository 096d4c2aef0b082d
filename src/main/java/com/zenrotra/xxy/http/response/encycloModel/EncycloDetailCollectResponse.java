package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * Response whose data holds a text; null unless the reply has it.
 */
public class EncycloDetailCollectResponse extends ApiResponse {
    private String data;

    public String getData() {
        return data;
    }
}
