/*
 * Sets remote images on ImageViews, either at once from BitmapHandler's lookup or later through
 * loadFinished when a download arrives. The view's tag holds the URL it last asked for, so a late
 * download for an earlier URL is dropped instead of overwriting a newer image.
 */
package com.zenrotra.xxy.http.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapAsyn implements IBitmapLoad {
	private BitmapHandler bitmapHandler;

	public BitmapAsyn(Context context) {
		bitmapHandler = new BitmapHandler(this, context);
	}

	@Override
	public void loadFinished(BitmapData bd) {
		if (bd.getBitmap() != null) {
			if(bd.getImage().getTag().equals(bd.getPath()))
			bd.getImage().setImageBitmap(bd.getBitmap());
		}
	}

	/**
	 * tag记录控件当前等待的图片地址，只有地址一致时才设置图片
	 * 
	 * @param image
	 * @param httpurl
	 * @param type
	 */
	public void asynSetBitmap(ImageView image, String httpurl, int type) {
		image.setTag(httpurl);
		Bitmap bitmap = bitmapHandler.getBitmap(httpurl, image,type);
		if (bitmap != null) {
			if (image.getTag().equals(httpurl))
				image.setImageBitmap(bitmap);
		}
	}
}
