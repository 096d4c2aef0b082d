/*
 * Lets a request hand its decoded Bitmap back to the caller once the data arrives.
 */
package com.zenrotra.xxy.http.connection;

import android.graphics.Bitmap;

public interface BitmapRequestCallback {
    void onReceiveData(Bitmap bitmap);//收到数据的时候回调这个方法
}
