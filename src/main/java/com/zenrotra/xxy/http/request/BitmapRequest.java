/*
 * Downloads one image through a BitmapTask and posts the result, together with its URL, target
 * view and type, to the Handler passed in as a BITMAPOK message.
 */
package com.zenrotra.xxy.http.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.BitmapRequestCallback;
import com.zenrotra.xxy.http.connection.BitmapTask;
import com.zenrotra.xxy.http.connection.ConnectionTask;
import com.zenrotra.xxy.http.handler.BitmapData;

public class BitmapRequest extends Request implements BitmapRequestCallback {

	private Handler mHandler;
	private BitmapTask bitmapTask;
	public boolean cancel;
	private ImageView image;
	private int type;

	public BitmapRequest(Handler handler, String interfaceurl,
			Context context, ImageView image, int type) {
		// Uses the image-only constructor, so Request's own handler stays null and its timeout and
		// error callbacks send nothing; results travel only through mHandler.
		super(interfaceurl, context);
		this.mHandler = handler;
		this.image = image;
		this.type = type;
	}

	@Override
	protected ConnectionTask createConnectionTask() {
		bitmapTask = new BitmapTask(this, httpRequestUrl, context);
		return bitmapTask;
	}

	@Override
	public void onReceiveData(Bitmap bitmap) {
		BitmapData bitmapData = new BitmapData();
		bitmapData.setPath(httpRequestUrl);
		bitmapData.setBitmap(bitmap);
		bitmapData.setImage(image);
		bitmapData.setType(type);
		// The message is sent even when bitmap is null; BitmapHandler then drops it without
		// caching or notifying.
		mHandler.sendMessage(mHandler.obtainMessage(
				HandlerValues.BITMAPOK, bitmapData));
	}

}
