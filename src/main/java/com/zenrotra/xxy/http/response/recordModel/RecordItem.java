/*
 * Record entry that pairs a LinkedData object with two date strings, trandate and alldate, all set
 * and read through plain accessors.
 */
package com.zenrotra.xxy.http.response.recordModel;

import com.zenrotra.xxy.http.response.ApiResponse;

public class RecordItem extends ApiResponse {
    private LinkedData linkedData;
    private String trandate;
    private String alldate;

    public LinkedData getLinkedData() {
        return linkedData;
    }

    public void setLinkedData(LinkedData linkedData) {
        this.linkedData = linkedData;
    }

    public String getTrandate() {
        return trandate;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public String getAlldate() {
        return alldate;
    }

    public void setAlldate(String alldate) {
        this.alldate = alldate;
    }

    /**
     * Builds a debug string such as RecordItem{linkedData=..., trandate='x', alldate='y'};
     * linkedData is rendered through its own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "RecordItem{" +
                "linkedData=" + linkedData +
                ", trandate='" + trandate + '\'' +
                ", alldate='" + alldate + '\'' +
                '}';
    }
}
