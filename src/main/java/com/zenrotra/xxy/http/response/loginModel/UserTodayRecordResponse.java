package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * Response whose data holds a single UserTodayRecord; null unless the reply has it.
 */
public class UserTodayRecordResponse extends ApiResponse {
    private UserTodayRecord data;

    public UserTodayRecord getData() {
        return data;
    }
}
