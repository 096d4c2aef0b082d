package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

/**
 * Response whose data holds a list of UserInfo; null unless the reply has it.
 */
public class UserInfoListResponse extends ApiResponse {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}
