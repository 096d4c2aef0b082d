/*
 * Resolves a URL to a bitmap by checking a soft-reference memory cache, then BitmapUtil, and
 * finally starting a BitmapRequest. A started download comes back as a BITMAPOK message on this
 * Handler's thread, where handleMessage caches it and passes it to the IBitmapLoad listener. A
 * null return from getBitmap therefore means the image will arrive later, or not at all if the
 * download fails.
 */
package com.zenrotra.xxy.http.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.request.BitmapRequest;
import com.zenrotra.xxy.util.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapHandler extends Handler {

	private IBitmapLoad iBitmapLoad;
	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure; a cleared entry stays in
	 * the map until its URL is requested again.
	 */
	private HashMap<String, SoftReference<Bitmap>> caches;
	private Context context;

	public BitmapHandler(IBitmapLoad iBitmapLoad, Context context) {
		this.iBitmapLoad = iBitmapLoad;
		this.context = context;
		caches = new HashMap<String, SoftReference<Bitmap>>();
	}

	public Bitmap getBitmap(String httpurl, ImageView image, int type) {
		// 先查内存缓存，再查本地，都没有时从网络请求
		Bitmap bitmap = null;

		if (caches.containsKey(httpurl)) {
			SoftReference<Bitmap> rf = caches.get(httpurl);
			bitmap = rf.get();
			// The entry was cleared by the garbage collector, so drop the stale key and take the
			// same BitmapUtil-then-network path as a cache miss.
			if (bitmap == null) {
				caches.remove(httpurl);
				bitmap = new BitmapUtil().getBitmap(httpurl, type, context);
				if (bitmap == null) {
					BitmapRequest br = new BitmapRequest(this, httpurl,context, image,type);
					br.getJSONResponse();
				} else {
					caches.put(httpurl, new SoftReference<Bitmap>(bitmap));
				}
			}
		} else {
			bitmap = new BitmapUtil().getBitmap(httpurl, type, context);
			if (bitmap == null) {
				// Each miss starts its own request; nothing tracks downloads already in flight, so
				// two calls for one URL before the first reply start two downloads.
				BitmapRequest br = new BitmapRequest(this, httpurl,context, image,type);
				br.getJSONResponse();
			} else {
				caches.put(httpurl, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BitmapData bitmapData;
		switch (msg.what) {
		case HandlerValues.BITMAPOK:
			bitmapData = (BitmapData) msg.obj;
			// Only a non-null bitmap is cached and reported; anything else sent with BITMAPOK is
			// dropped without telling the listener.
			if (bitmapData != null) {
				if (bitmapData.getBitmap() != null) {
					caches.put(bitmapData.getPath(), new SoftReference<Bitmap>(
							bitmapData.getBitmap()));
					if (iBitmapLoad != null)
						iBitmapLoad.loadFinished(bitmapData);
				}
			}
			break;

		}
	}

}
