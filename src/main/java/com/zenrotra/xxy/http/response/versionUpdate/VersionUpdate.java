package com.zenrotra.xxy.http.response.versionUpdate;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * The newest app version; isforce "1" means the update must be installed.
 */
public class VersionUpdate extends ApiResponse {
    private String version;
    private String url;  //下载地址
    private String content;  //更新内容
    private String isforce;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getIsforce() {
        return isforce;
    }
}
