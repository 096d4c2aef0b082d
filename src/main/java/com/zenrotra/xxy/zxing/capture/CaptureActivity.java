/*
 * Turns camera preview frames into a friend's uid and opens the relation screen for it. Each frame
 * is decoded as a QR code with ZXing on a background HandlerThread, and the result comes back to
 * the UI thread in onDecoded. A found uid that is not the user's own is sent as a user info
 * request, whose reply arrives in handler: success starts ConfirmRelationActivity and finishes,
 * while each failure shows a toast and asks for a new frame after RESCAN_DELAY. The camera is open
 * only while the activity is resumed and a surface exists; onResume builds a new decode thread and
 * onPause quits it.
 */
package com.zenrotra.xxy.zxing.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.ConfirmRelationActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 扫描好友二维码: the code holds the friend's uid (see QRcodeUtil). The uid is looked up like a
 * typed one in RelateFriendActivity, then ConfirmRelationActivity opens.
 */
public class CaptureActivity extends ProgressActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_CAMERA_PERMISSION = 0;
	/** Pause before scanning again after a failed lookup, so one bad code is not looked up on every frame. */
	private static final int RESCAN_DELAY = 2000;

	private SurfaceView surfaceView;
	private Context mContext;
	private Camera camera;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it, because a surface that
	 * outlived a pause gets no second surfaceCreated call.
	 */
	private boolean hasSurface;
	/**
	 * The preview size read back from the camera in openCamera; decode reads each frame buffer
	 * with these dimensions.
	 */
	private int previewWidth;
	private int previewHeight;

	// Frames are decoded on this thread; the reader is used only there.
	private HandlerThread decodeThread;
	/**
	 * Replaced in every onResume, since onPause quits the thread it posts to.
	 */
	private Handler decodeHandler;
	private QRCodeReader reader = new QRCodeReader();

	/**
	 * Taken from the starting intent, 0 when absent, and handed on unchanged to
	 * ConfirmRelationActivity.
	 */
	private int relateFrom;
	/**
	 * The logged-in user's uid, read once here and compared in onDecoded so the user cannot relate
	 * to themselves.
	 */
	private String currentUid;

	/**
	 * Built on the main thread, so replies to the request from onDecoded run there. No new frame
	 * is asked for while a request is out, and each error case asks for one again through
	 * rescanLater. Success never does, because the screen finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
			case HandlerValues.NETWORK_ERROR:
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
				ToastManager.showToast(mContext, "网络错误");
				rescanLater();
				break;
			// 好友信息
			case HandlerValues.HANDLER_USER_INFO_SUCCESS:
				UserInfo friendUserInfo = (UserInfo) msg.obj;
				Intent confirmRelationIntent = new Intent(mContext, ConfirmRelationActivity.class);
				confirmRelationIntent.putExtra("friendUserInfo", friendUserInfo);
				confirmRelationIntent.putExtra("relate_friend_from", relateFrom);
				startActivity(confirmRelationIntent);
				// Finishing keeps the scanner off the back stack, so going back from
				// ConfirmRelationActivity does not return to a live camera.
				finish();
				break;
			// 错误信息: the error code as text, or nothing when the reply could not be read
			case HandlerValues.HANDLER_FALI:
				if (msg.obj != null) {
					// The error code arrives as text, is parsed to an int, and
					// ToastManager.errorType turns it into the message shown.
					ToastManager.showToast(mContext, ToastManager.errorType(Integer.valueOf((String) msg.obj)));
				} else {
					ToastManager.showToast(mContext, "数据请求错误");
				}
				rescanLater();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mContext = this;
		relateFrom = getIntent().getIntExtra("relate_friend_from", 0);
		currentUid = SharedPreferencesUtil.getUserInfo(mContext).getUid();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_txt)).setText("扫一扫");

		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A HandlerThread that has quit cannot be started again, so each resume gets a fresh one.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// If the surface is not ready yet, surfaceCreated opens the camera instead.
		if (hasSurface) {
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// The camera is released before the thread quits. A frame still being decoded then reaches
		// onDecoded with camera null and is dropped.
		closeCamera();
		decodeThread.quit();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before openCamera, so that a later onResume knows it can open the camera at once.
		hasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		// Both onResume and surfaceCreated may call this; whichever runs second returns here.
		if (camera != null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// onResume opens the camera once the permission dialog has closed.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
			return;
		}
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it; otherwise the default focus
			// mode is kept and the parameters are not written back.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after setParameters, so these are the sizes the frames will really have.
			Camera.Size previewSize = camera.getParameters().getPreviewSize();
			previewWidth = previewSize.width;
			previewHeight = previewSize.height;
			// Only the on-screen picture is rotated; the bytes passed to onPreviewFrame stay in
			// sensor orientation, and decode reads them that way.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers one frame and then unregisters itself, so at most one
			// frame is ever being decoded. onDecoded and rescanLater ask for the next one.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// Releases a camera that opened before a later step threw; when Camera.open itself
			// threw, camera is still null and nothing happens.
			closeCamera();
			ToastManager.showToast(mContext, "无法打开相机...");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame arrives for a camera
			// that is being released.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result means the dialog was dismissed without an answer; that and a denial both
		// close the screen.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			ToastManager.showToast(mContext, "需要相机权限才能扫描二维码...");
			finish();
		}
	}

	/**
	 * One frame at a time: the next frame is asked for only after this one has been decoded.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// The size is copied when the frame arrives, so the decode job uses the values that belong
		// to this frame.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread, where camera is also changed, so the null check
						// in onDecoded sees the current state.
						onDecoded(text);
					}
				});
			}
		});
	}

	/**
	 * Reads a QR code from the luminance (Y) plane of an NV21 preview frame; null when none is
	 * found.
	 */
	private String decode(byte[] data, int width, int height) {
		// Takes the whole frame, from left 0 and top 0 at full width and height, unmirrored;
		// PlanarYUVLuminanceSource reads the first width*height bytes, which are the Y plane in
		// NV21.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// ReaderException covers frames with no code as well as codes that fail their checks;
			// both count as nothing found.
			return reader.decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Resets in finally, so the reader's state from one frame, found or not, does not
			// carry into the next.
			reader.reset();
		}
	}

	private void onDecoded(String friendUid) {
		// The camera was closed while the frame was being decoded.
		if (camera == null) {
			return;
		}
		// Nothing was found, so the next frame is asked for at once, without the rescan delay.
		if (friendUid == null) {
			camera.setOneShotPreviewCallback(this);
			return;
		}
		// The user's own code gets a toast and a pause before scanning resumes.
		if (friendUid.equals(currentUid)) {
			ToastManager.showToast(mContext, "不能关联自己为好友...");
			rescanLater();
			return;
		}
		// The request runs while the camera is left without a frame callback; handler re-arms it
		// on failure.
		List<NameValuePair> params = RequestEntityFactory.getInstance().getUserInfoEntity(friendUid);
		startNetRequest(params, ConnectionConstant.USER_INFO_REQUEST, handler, this);
	}

	private void rescanLater() {
		// Runs on the main thread after the delay and re-arms only if the camera is still open. If
		// the screen paused meanwhile, closeCamera set camera to null, and the openCamera that
		// follows a resume arms a frame itself.
		surfaceView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (camera != null) {
					camera.setOneShotPreviewCallback(CaptureActivity.this);
				}
			}
		}, RESCAN_DELAY);
	}
}
