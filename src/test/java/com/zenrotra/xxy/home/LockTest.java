/*
 * Tests the screen-time lock of GuardService: after the user unlocks the device the service counts
 * the alert time from preferences and then adds a lock view through the WindowManager or, in
 * system mode, locks the device through device admin. startGuard takes the service Intent the app
 * queued and builds the service by hand; lockViews reads the views Robolectric's window manager
 * holds, which is how the tests see the lock screen. Time passes for real through Thread.sleep and
 * TestSupport waits, so alert times are kept to a few seconds.
 */
package com.zenrotra.xxy.home;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.service.GuardService;
import com.zenrotra.xxy.timeAlert.lockScreen.LockScreenUtil;
import com.zenrotra.xxy.timeAlert.lockScreen.MyAdminReceiver;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startGuard, which must run before lockViews is used.
	 */
	private GuardService guard;

	/**
	 * GuardService, started with the app, counts the alert time after the user unlocks, then shows the lock screen;
	 * an unlock during the count starts it again; a short slide leaves it, sliding up a third unlocks it and the
	 * count starts again.
	 */
	@Test
	public void alertLocksAndSlideUnlocks() throws InterruptedException {
		SharedPreferencesUtil.putAlertTime(app, 3);
		startGuard();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		TestSupport.idle(50);
		Thread.sleep(1000);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		TestSupport.idle(50);
		Thread.sleep(2500);
		TestSupport.idle(50);
		// The count restarted at the second unlock, 1 s in, so at about 3.5 s only 2.5 of its 3
		// seconds have passed and no lock is shown yet.
		assertTrue(lockViews().isEmpty());
		TestSupport.waitFor(() -> lockViews().size() == 1);
		// Lowered before the unlock, so the count that restarts after the slide lasts one second.
		SharedPreferencesUtil.putAlertTime(app, 1);
		View slider = lockViews().get(0).findViewById(R.id.slider_layout);
		// 100 px up leaves the lock in place; the 200 px slide below removes it.
		slide(slider, 100);
		assertEquals(1, lockViews().size());
		slide(slider, 200);
		assertTrue(lockViews().isEmpty());
		TestSupport.waitFor(() -> lockViews().size() == 1);
	}

	/** In the system mode the end of the count asks for device admin rights first, then locks the device; a screen-off shows no custom lock. */
	@Test
	public void systemLockMode() {
		// A static mode switch; the finally block puts back 0 so other tests get the custom lock.
		LockScreenUtil.lockScreenMode = 1;
		try {
			SharedPreferencesUtil.putAlertTime(app, 1);
			startGuard();
			app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			// The first end of the count starts the admin request on the application's queue.
			TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent ask = shadowOf(app).getNextStartedActivity();
			assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
			ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
			assertEquals(MyAdminReceiver.class.getName(), admin.getClassName());
			// Marks the admin active, as if the user had accepted, so the next end of the count
			// can lock.
			shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);

			// A screen-off before the unlock restarts the cycle; in this mode it must add no
			// custom lock view.
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
			// The device lock is seen through the keyguard state.
			TestSupport.waitFor(() -> keyguard.isKeyguardLocked());
			assertTrue(lockViews().isEmpty());
		} finally {
			LockScreenUtil.lockScreenMode = 0;
		}
	}

	private void startGuard() {
		// The application started GuardService when it was created; this must be the first read of
		// the service queue.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GuardService.class.getName(), start.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1.
		guard = Robolectric.buildService(GuardService.class, start).create().startCommand(0, 1).get();
	}

	private List<View> lockViews() {
		WindowManager windows = (WindowManager) guard.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
	}

	/**
	 * Sends a down, a halfway move and an up at the same x, moving up from y 400; for up = 200 the
	 * points are y 400, 300 and 200.
	 */
	private static void slide(View view, int up) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 400 - up / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400 - up, 0));
		// Lets posted work run so the slide takes effect before the caller checks.
		TestSupport.idle(50);
	}
}
