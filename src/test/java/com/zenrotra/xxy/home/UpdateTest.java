/*
 * Tests the app update. MainActivity asks the server for a newer package and shows
 * UpdateDialogFragment, whose button starts UpdateService; the service downloads the package to
 * external storage, shows progress in notification 0 and on success starts the installer. setUp
 * mounts storage and fixes the file path, and notificationText reads the title and percent from
 * notification 0's custom view at each step. refusedDownloads covers the failure paths: a file not
 * taken as this app's package, a response without a length, missing storage and a restart with a
 * null Intent.
 */
package com.zenrotra.xxy.home;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.service.UpdateService;
import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.main.UpdateDialogFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The path the service writes; tests check its bytes or that it was deleted.
	 */
	private File apk;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Storage starts mounted; refusedDownloads unmounts it for its last case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk = new File(Environment.getExternalStorageDirectory(), "EYESHIELDASSISTANT/apk/leye.apk");
	}

	/**
	 * The home finds a newer version on the server and opens the update dialog; its button starts the download with
	 * its progress notification, then the installer; the install broadcast reaches AppInstallReceiver.
	 */
	@Test
	public void updateAndInstall() throws Exception {
		// The served file stands for this app's newer package, signed alike
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Gives the installed app a signature so the archive can match it.
		installed.signatures = new Signature[] { new Signature("0102") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = installed.signatures;
		// Registers package info for the download path so the saved file reads as this app's
		// package with the same signature.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		// Reads the same version data the home receives, to compare the text and the served bytes
		// later.
		JSONObject version = new JSONObject(TestSupport.post("/cms/apibase/getNewAndroidPkg")).getJSONObject("data");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check is asynchronous; the dialog is added under the tag "dialog".
		TestSupport.waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
		assertEquals(version.getString("content"), ((TextView) dialog.getDialog().findViewById(R.id.version_content)).getText().toString());
		dialog.getDialog().findViewById(R.id.update_line).performClick();
		shadowOf(home).getNextStartedService(); // GuardService, started with the app
		// UpdateService is the second service queued, after GuardService above.
		UpdateService service = Robolectric.buildService(UpdateService.class, shadowOf(home).getNextStartedService())
				.create().startCommand(0, 1).get();
		assertEquals("正在下载", notificationText(R.id.notificationTitle));
		// The service stops itself when the download ends.
		TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("下载完成，点击安装", notificationText(R.id.notificationTitle));
		assertEquals("100%", notificationText(R.id.notificationPercent));
		Intent install = shadowOf(app).getNextStartedActivity();
		// The installer gets a file Uri and the package-archive MIME type.
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Compares the saved file byte for byte with what the version's url serves.
		assertArrayEquals(new URL(version.getString("url")).openStream().readAllBytes(), Files.readAllBytes(apk.toPath()));

		// The system's broadcast after the install, to the receiver the manifest names for it
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		// Calls the first receiver matching the replace broadcast directly, then checks the line
		// it logs under its tag.
		shadowOf(app).getReceiversForIntent(replaced).get(0).onReceive(app, replaced);
		assertEquals("收到替换应用广播", ShadowLog.getLogsForTag("=======================AppInstallReceiver:").get(0).msg);
	}

	/** A forced update offers no cancel, and back leaves it open. */
	@Test
	public void forcedUpdateStays() {
		// A plain Activity hosts the fragment, so only the dialog's own behavior is tested.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateDialogFragment update = new UpdateDialogFragment();
		Bundle force = new Bundle();
		// The value is the string "1", not a number.
		force.putString("isforce", "1");
		update.setArguments(force);
		update.show(screen.getFragmentManager(), "dialog");
		// Runs the show transaction now so getDialog is not null below.
		screen.getFragmentManager().executePendingTransactions();
		assertEquals(View.GONE, update.getDialog().findViewById(R.id.cancel_line).getVisibility());
		update.getDialog().onBackPressed();
		assertTrue(update.getDialog().isShowing());
	}

	/**
	 * A file that is not this app's signed package, or one sent without its length, is deleted with a failure
	 * notice; without storage nothing downloads, nor when the system restarts the service without its intent.
	 */
	@Test
	public void refusedDownloads() throws Exception {
		String url = new JSONObject(TestSupport.post("/cms/apibase/getNewAndroidPkg")).getJSONObject("data").getString("url");
		Intent start = new Intent(app, UpdateService.class).putExtra("command", "start").putExtra("downUrl", url);
		// No archive info is registered here, so the downloaded file is not taken as this app's
		// package; it is deleted and no installer starts.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("下载失败", notificationText(R.id.notificationTitle));
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());

		HttpServer unsized = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		unsized.createContext("/", ex -> {
			// A length of 0 makes HttpServer send the body chunked, so the client sees no
			// Content-Length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[100]);
			ex.close();
		});
		unsized.start();
		// Reuses the same Intent with only the url changed.
		start.putExtra("downUrl", "http://127.0.0.1:" + unsized.getAddress().getPort() + "/leye.apk");
		UpdateService chunked = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		TestSupport.waitFor(() -> shadowOf(chunked).isStoppedBySelf());
		// Stopped only after the service has finished, so the whole response was sent.
		unsized.stop(0);
		assertEquals("下载失败", notificationText(R.id.notificationTitle));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed the service refuses at once, with a toast and a self stop, so no
		// wait is needed.
		UpdateService noStorage = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		assertEquals("创建文件失败,请检查SD卡是否正常", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(noStorage).isStoppedBySelf());
		// A null Intent, as on a system restart, must return without downloading or throwing.
		noStorage.onStartCommand(null, 0, 2);
	}

	private String notificationText(int id) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts its notification with id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		// Inflates the notification's RemoteViews to read their texts.
		View view = notification.contentView.apply(app, null);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
