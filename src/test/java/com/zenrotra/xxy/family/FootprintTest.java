/*
 * Checks family footprints against the stub server. One test uploads two track points for a
 * related child and reads them on the map's footprint screen, grouped by day. Two tests let the
 * home screen upload the device's own position: once after an automatic sign-in and again 30
 * minutes later, and once per fix when a login-screen login leaves two home screens. Each opened
 * screen goes into screens, and tearDown destroys them and logs chat out.
 */
package com.zenrotra.xxy.family;

import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.ui.map.MapFootprintActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.zenrotra.xxy.TestSupport.post;
import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

	/**
	 * open inserts each new screen at the front, so tearDown destroys the newest first.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		TestSupport.startServer();
		Family.chatFresh();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		Family.chatOff();
	}

	/** On the map a friend who has not answered opens the friend's footprints, grouped by day. */
	@Test
	public void offlineFriendOpensTheFootprintsByDay() {
		UserInfo me = Family.newUser("妈妈");
		UserInfo child = Family.newUser("小明");
		Family.relate(me, child, "1");
		// Two points are uploaded the same day, so they fall into one day group.
		post("/cms/apiuser/uploadUserTrack", "uid", child.getUid(), "address", "学校", "latitude", "22.54", "longitude", "114.05");
		post("/cms/apiuser/uploadUserTrack", "uid", child.getUid(), "address", "公园", "latitude", "22.55", "longitude", "114.06");
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), me);
		MapBaseShow map = open(Robolectric.buildActivity(MapBaseShow.class));
		// The child is my only related friend, so row 0 is the child and has not answered on the
		// map.
		Family.friendRows(map).getChildAt(0).performClick();
		MapFootprintActivity footprints = open(Robolectric.buildActivity(MapFootprintActivity.class,
				shadowOf(map).getNextStartedActivity()));
		final ListView days = (ListView) footprints.findViewById(R.id.footprint_lv);
		assertEquals("小明的足迹", ((TextView) footprints.findViewById(R.id.title_txt)).getText().toString());
		// Both points share today's date, so the list settles at a single day row.
		waitFor(() -> days.getChildCount() == 1);
		View day = days.getChildAt(0);
		// The day header is today's date in ISO form, such as 2024-05-01.
		assertEquals(LocalDate.now().toString(), ((TextView) day.findViewById(R.id.time_txt)).getText().toString());
		assertEquals("2条记录", ((TextView) day.findViewById(R.id.record_txt)).getText().toString());
		ListView entries = (ListView) day.findViewById(R.id.content_lv);
		assertEquals(View.VISIBLE, entries.getVisibility());
		assertEquals(2, entries.getChildCount());
		// The newer point, uploaded second, is listed first.
		assertEquals("公园", ((TextView) entries.getChildAt(0).findViewById(R.id.footprint_address_txt)).getText().toString());
		// After two taps on the day header the entries are hidden.
		day.findViewById(R.id.map_footprint_item_relay).performClick();
		day.findViewById(R.id.map_footprint_item_relay).performClick();
		assertEquals(View.GONE, entries.getVisibility());
	}

	/** After the saved user's login the home screen uploads the device's position, then every 30 minutes. */
	@Test
	public void homeUploadsTheOwnFootprintEveryHalfHour() {
		UserInfo me = Family.newUser("小明");
		// Grants location permissions and sets the last known GPS fix that the first upload uses.
		LocationManager locationManager = Family.placeDevice(22.5431, 114.0579);
		screens.add(Family.signIn(me));
		// The first upload carries the starting fix, written as "22.5431, 114.0579".
		waitFor(() -> track(me).contains("22.5431, 114.0579"));

		// A new fix arrives but must not be uploaded before the half hour is up.
		shadowOf(locationManager).simulateLocation(Family.at(22.60, 114.10));
		// After 29 simulated minutes the new fix must still be absent from the track.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		TestSupport.idle(1000);
		// The doubles 22.60 and 114.10 print as 22.6 and 114.1.
		assertFalse(track(me).contains("22.6, 114.1"));
		// One more minute reaches 30, and the new fix must now be uploaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		waitFor(() -> track(me).contains("22.6, 114.1"));
	}

	/** A login from the login screen leaves two home screens (the one under it and the one it opens): one fix, one footprint. */
	@Test
	public void loginScreenLoginUploadsEachFixOnce() {
		UserInfo me = Family.newUser("小明");
		Family.placeDevice(22.5431, 114.0579);
		Application app = RuntimeEnvironment.getApplication();
		// Marks the main guide as finished, as signIn does, before the home screens are built.
		SharedPreferencesUtil.getMainGuideStatus(app);
		SharedPreferencesUtil.setMainGuideFinish(app);
		// This is the home screen left under the login screen.
		open(Robolectric.buildActivity(MainActivity.class));
		LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class));
		((EditText) login.findViewById(R.id.login_tel)).setText(me.getMobile());
		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		login.findViewById(R.id.login_button).performClick();
		waitFor(login::isFinishing);
		// The second home screen is built from the intent the login started.
		open(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()));
		waitFor(() -> track(me).contains("22.5431"));
		// The extra idle gives a second upload time to appear before counting.
		TestSupport.idle(2000);
		// One occurrence splits the track into two parts, for example "a22.5431b" gives two, and a
		// second footprint would give three.
		assertEquals(2, track(me).split("22.5431").length);
	}

	private <T extends Activity> T open(ActivityController<T> screen) {
		screens.add(0, screen);
		return screen.setup().get();
	}

	/**
	 * Fetches the user's track from the stub server as its raw reply text.
	 */
	private static String track(UserInfo user) {
		return post("/cms/apiuser/getUserTrack", "uid", user.getUid());
	}
}
