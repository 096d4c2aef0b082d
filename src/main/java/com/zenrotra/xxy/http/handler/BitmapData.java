package com.zenrotra.xxy.http.handler;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片请求结果：图片地址、图片、要显示它的控件和类型
 */
public class BitmapData {

	private String path;
	private Bitmap bitmap;
	private ImageView image;
	private int type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public void setType(int type) {
		this.type = type;
	}
}
