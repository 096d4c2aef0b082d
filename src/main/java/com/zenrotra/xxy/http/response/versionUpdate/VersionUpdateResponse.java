/*
 * Response whose data payload is a single VersionUpdate object rather than a list.
 */
package com.zenrotra.xxy.http.response.versionUpdate;

import com.zenrotra.xxy.http.response.ApiResponse;

public class VersionUpdateResponse extends ApiResponse{
    private VersionUpdate data;

    public VersionUpdate getData() {
        return data;
    }

    public void setData(VersionUpdate data) {
        this.data = data;
    }
}
