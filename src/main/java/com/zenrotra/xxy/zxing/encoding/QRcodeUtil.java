/*
 * Encodes a uid with ZXing's QRCodeWriter into a black and white bitmap and shows it in a dialog
 * titled with the uid. If encoding fails, a toast appears and no dialog opens.
 */
package com.zenrotra.xxy.zxing.encoding;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrotra.xxy.log.ToastManager;

/**
 * My QR code: the user's uid as a QR code, which a friend scans in CaptureActivity to relate.
 */
public class QRcodeUtil {

	public static void showQRDialog(Context context, String uid) {
		// 240 dp in pixels; for example, density 2 gives 480.
		int size = (int) (240 * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap;
		try {
			bitmap = createQRBitmap(uid, size);
		} catch (WriterException e) {
			e.printStackTrace();
			ToastManager.showToast(context, "二维码生成失败...");
			return;
		}

		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bitmap);
		// One twelfth of the size as a white margin; for 480 px that is 40 px on each side.
		int padding = size / 12;
		imageView.setPadding(padding, padding, padding, padding);

		new AlertDialog.Builder(context)
				.setTitle("我的二维码（ID：" + uid + "）")
				.setView(imageView)
				.setPositiveButton("关闭", null)
				.show();
	}

	private static Bitmap createQRBitmap(String content, int size) throws WriterException {
		// The matrix width and height are read back below rather than taken from size.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: pixel (x, y) is at y * width + x, black where the module is
				// set.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
