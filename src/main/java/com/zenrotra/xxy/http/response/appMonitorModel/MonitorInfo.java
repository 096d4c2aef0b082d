/*
 * Holds one app usage record: package name, app name, start and end time, duration and an image
 * path. parseCursor fills it from the next row of an Android Cursor, finding each column by name
 * and leaving a field at its default when its column is absent. The five-argument constructor
 * builds a record directly and leaves id at 0. The image path is never read from the cursor and is
 * set only through setImgurl.
 */
package com.zenrotra.xxy.http.response.appMonitorModel;

import android.database.Cursor;

public class MonitorInfo implements Parsable{
    private int id;
    private String pkgName;              //包名
    private String appName;				//app名称
    private String startTime;            //开始使用时间
    private String endTime;				//结束使用时间
    private long duration;			    //使用时长
    private String imgurl;//图片路径

    @Override
    public void parseCursor(Cursor cursor) {
        // Moves the cursor itself, so each call consumes one row and a caller must not advance it
        // first; a null or exhausted cursor leaves all fields unchanged.
        if (cursor != null && cursor.moveToNext()) {// 读取cursor的下一行
            int columnIndex = cursor.getColumnIndex("id");
            if (columnIndex > -1) {
                this.id = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("pkg_name");
            if (columnIndex > -1) {
                this.pkgName = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("app_name");
            if (columnIndex > -1) {
                this.appName = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("start_time");
            if (columnIndex > -1) {
                this.startTime = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("end_time");
            if (columnIndex > -1) {
                this.endTime = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("duration");
            if (columnIndex > -1) {
                // Duration is read as text and then parsed, so "1500" gives 1500L, while null or
                // non-numeric text throws NumberFormatException.
                this.duration = Long.parseLong(cursor.getString(columnIndex));
            }
        }
    }

    public MonitorInfo() {
    }

    public MonitorInfo(String pkgName, String appName, String startTime, String endTime, long duration) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }


    public String getAppName() {
        return appName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    @Override
    public String toString() {
        return id + " ~ " + pkgName + " ~ " + appName + " ~ " + startTime + " ~ " + endTime + " ~ " + duration;
    }
}
