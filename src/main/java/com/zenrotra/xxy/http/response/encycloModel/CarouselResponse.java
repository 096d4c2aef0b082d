/*
 * Response whose data payload is a list of CarouselList entries, read and replaced only through
 * its getter and setter.
 */
package com.zenrotra.xxy.http.response.encycloModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.util.List;

public class CarouselResponse extends ApiResponse {
    private List<CarouselList> data;

    public List<CarouselList> getData() {
        return data;
    }

    public void setData(List<CarouselList> data) {
        this.data = data;
    }
}
