package com.zenrotra.xxy.http.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrotra.xxy.http.request.BitmapRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 图片请求任务：GET图片地址，把解码后的Bitmap交给BitmapRequestCallback
 */
public class BitmapTask extends ConnectionTask {

	private BitmapRequestCallback bitmapCallback;

	public BitmapTask(BitmapRequest request, String url, Context context) {
		super(request, url, context);
		this.bitmapCallback = request;
	}

	@Override
	protected void request() throws IOException {
		HttpURLConnection conn = openConnection();
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + url);
		}
		InputStream in = conn.getInputStream();
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		if (finish()) {
			bitmapCallback.onReceiveData(bitmap);
		}
	}
}
