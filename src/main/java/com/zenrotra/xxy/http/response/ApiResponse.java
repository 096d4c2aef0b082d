package com.zenrotra.xxy.http.response;

/**
 * Base of the models that Gson fills from the server's replies.
 */
public class ApiResponse {

    public ApiResponse() {
    }
}
