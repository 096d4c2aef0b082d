package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * Response whose data holds a single UserInfo; null unless the reply has it.
 */
public class UserInfoResponse extends ApiResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
