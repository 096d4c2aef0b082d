/*
 * Decodes, scales, caches and encodes bitmaps. Static helpers decode asset images and compress
 * bitmaps to JPEG bytes. Instance methods work under an app folder on external storage with
 * pictures/ and txt/ subfolders, which checkMysoftStage creates before a save. getBitmap maps a
 * URL's last path segment plus the .xxy suffix to a file in one of those subfolders and decodes it
 * with getCouponBitmap. It returns null when the file is missing or decoding fails.
 */
package com.zenrotra.xxy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.zenrotra.xxy.common.StaticValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	public final String appFilePath = Environment.getExternalStorageDirectory().getPath() + "/ShieldEyeAssistant/";
	public final String pictureFilePath = "pictures/";// 缓存图片路径
	public final String txtFilePath = "txt/";// 缓存内容路径
	public final String fileExtensions = ".xxy";

	/**
	 * A null context returns null. If the asset cannot be opened, bitmap is still null. If closing
	 * the stream fails after decoding, the decoded bitmap is recycled and null is returned.
	 */
	public static Bitmap getBitmapFromAssets(String imageName, Context mContext) {
		Bitmap bitmap = null;
		if (mContext == null) {
			return null;
		}
		try {
			InputStream is = mContext.getResources().getAssets().open(imageName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * Shrinks the bitmap to the screen width minus a 40 px margin, keeping the aspect ratio. For
	 * example, with StaticValues.width 720 and a bitmap 1000 wide, the scale is 680/1000 = 0.68.
	 * Narrower bitmaps, and a width of 0, return the input unchanged. An OutOfMemoryError is
	 * caught here: the bitmap is recycled and null is returned.
	 */
	public Bitmap createBitmap(Bitmap bitmap) throws OutOfMemoryError {
		if (bitmap == null) {
			return null;
		}
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (StaticValues.width == 0) {
				return bitmap;
			} else {
				if (StaticValues.width - 40 < width) {
					Matrix matrix = new Matrix();
					float scaleWidth = (float) (StaticValues.width - 40)
							/ (float) width;
					matrix.postScale(scaleWidth, scaleWidth);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
							matrix, true);
				}
			}
		} catch (OutOfMemoryError e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Writes only when checkMysoftStage succeeds. The file is pictures/ plus filepath plus ".png",
	 * encoded as JPEG at quality 100. IO errors are printed, not rethrown.
	 */
	public void SaveToSDcard(Bitmap bitmap, String filepath)
			throws OutOfMemoryError {
		if (checkMysoftStage()) {
			try {
				File file = new File(appFilePath + pictureFilePath + filepath
						+ ".png");
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查应用目录，如果没有就创建应用目录以及子目录
	 */
	public boolean checkMysoftStage() {
		// Without external storage, nothing is created and false is returned.
		if (!StringUtil.isSdcardExist()) {
			return false;
		}
		File sdCardDir = new File(Environment.getExternalStorageDirectory()
				.getPath());
		if (sdCardDir.canRead()) {
			// The root folder is made first, because mkdir creates only one level and the
			// subfolders need their parent.
			File file = new File(appFilePath);
			if (!file.exists()) {
				file.mkdir();
			}
			File subDir = new File(appFilePath + pictureFilePath);
			if (!subDir.exists()) {
				subDir.mkdir();
			}
			subDir = new File(appFilePath + txtFilePath);
			if (!subDir.exists()) {
				subDir.mkdir();
			}

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Any other type returns null. The url must contain a slash, because lastIndexOf returns -1
	 * otherwise and substring(-1) throws. The slash is kept, so ".../a.jpg" becomes appFilePath +
	 * "pictures/" + "/a.jpg.xxy".
	 */
	public Bitmap getBitmap(String url, int type, Context mContext) {
		Bitmap bitmap = null;
		if (type == ConnectionConstant.COUPONFILE) {// 读取图片
			String filePath = appFilePath + pictureFilePath + url.substring(url.lastIndexOf("/")) + fileExtensions;
			bitmap = getCouponBitmap(filePath);
		} else if (type == ConnectionConstant.RESERVEFILE) {
			String filePath = appFilePath + txtFilePath + url.substring(url.lastIndexOf("/")) + fileExtensions;
			bitmap = getCouponBitmap(filePath);
		}

		return bitmap;

	}

	/**
	 * The argument is a full file path. A missing file, an IO failure or an OutOfMemoryError all
	 * yield null.
	 */
	public Bitmap getCouponBitmap(String url) {
		Bitmap bitmap = null;
		File file = new File(url);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream is = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return bitmap;

	}

	/**
	 * Encodes as JPEG at quality 100; a null bitmap gives null.
	 */
	public static byte[] toByteArray(Bitmap bitmap) {
		byte[] ret = null;
		if (bitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			ret = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
