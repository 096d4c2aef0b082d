package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

/**
 * One area: a province has pid 1, a city has its province's f_recno as pid.
 */
public class AreaData extends ApiResponse {
    private int f_recno;
    private int pid;
    private String title;

    public int getF_recno() {
        return f_recno;
    }

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }
}
