/*
 * Tests MainActivity, the home screen, against the server: how a saved user is logged in again on
 * start and today's score fills the progress ring, the guide on a first start, where each tile
 * leads, and CoCircleProgressBar on its own. The helper savedUser prepares a returning user: it
 * gives the user a check on the server, marks the guide finished and saves the login answer to
 * preferences, so a MainActivity built afterwards logs in with the saved fields. Launches are read
 * off the Robolectric shadow of the home activity, one Intent per read.
 */
package com.zenrotra.xxy.home;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.loginModel.UserInfoResponse;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;
import com.zenrotra.xxy.ui.eyeExercise.VideoListActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.record.MyRecordActivity;
import com.zenrotra.xxy.ui.viewComponent.CoCircleProgressBar;
import com.zenrotra.xxy.ui.visionGame.VisionGameTypeActivity;
import com.zenrotra.xxy.ui.visionTesting.VisionDiseaseFeelActivity;
import com.zenrotra.xxy.ui.visionTesting.VisionTestingAstigmiaActivity;
import com.zenrotra.xxy.ui.visionTesting.VisionTestingTypeActivity;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The application whose preferences the activities read, so writes here set up what they see.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** A returning phone user is logged in again on start; today's score (a guided check: 20) fills a fifth of the ring (72 degrees). */
	@Test
	public void savedUserScoreRing() throws Exception {
		// A fresh mobile number per run keeps registrations apart.
		String mobile = TestSupport.newMobile();
		// The password is saved as its MD5 digest, the form the login fields carry; userType 1
		// goes with mobile and password.
		savedUser(TestSupport.register(mobile, "secret1"), "userType", "1", "mobile", mobile, "password", MD5.md5("secret1"));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The score appears only after the login and record calls finish, hence the wait.
		TestSupport.waitFor(() -> text(home, R.id.circle_progress_inner_text).equals("20"));
		assertEquals("20", text(home, R.id.main_under_circle_record_txt));
		// With a score shown, the start-check button in the ring stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.circle_progress_inner_btn).getVisibility());
		final float[] sweep = new float[1];
		((ViewGroup) home.findViewById(R.id.main_circle_progress_bar)).getChildAt(0).draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				sweep[0] = sweepAngle;
			}
		});
		// 72 is 360 * 20 / 100, a fifth of the circle for a score of 20 out of 100.
		assertEquals(72f, sweep[0], 0.01f);
		home.findViewById(R.id.home_my_record).performClick();
		// Logged in, My Record opens directly; in tiles, with no user saved, the same button leads
		// to login.
		assertEquals(MyRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A user saved with a QQ token is logged in again through the third-party login. */
	@Test
	public void savedThirdPartyUser() throws Exception {
		// userType 2 with a random token makes a new third-party user each run.
		String[] qq = { "userType", "2", "token", UUID.randomUUID().toString() };
		// The same fields serve for both the registration and the saved login.
		savedUser(new JSONObject(TestSupport.post("/cms/apiuser/register", qq)).getString("uid"), qq);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reaching the score of 20 shows the third-party login went through.
		TestSupport.waitFor(() -> text(home, R.id.main_under_circle_record_txt).equals("20"));
	}

	/** A first start shows the guide and drops a saved user; its buttons; a later start shows no guide. */
	@Test
	public void guideOnFirstStart() throws Exception {
		// A saved user with only a uid, which the first start must discard.
		SharedPreferencesUtil.putUserInfo(app, new Gson().fromJson("{\"uid\":\"1\"}", UserInfo.class));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View guide = home.findViewById(R.id.layout_guide_main);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertNull(SharedPreferencesUtil.getUserInfo(app));
		home.findViewById(R.id.guide_main_old_users_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.guide_main_button).performClick();
		assertEquals(VisionTestingAstigmiaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Closing the guide hides it and shows the start-check button, as no score exists yet.
		home.findViewById(R.id.guide_main_quite).performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.circle_progress_inner_btn).getVisibility());

		// A second start on the same preferences must find the guide finished.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, later.findViewById(R.id.layout_guide_main).getVisibility());
	}

	/** Each tile opens its screen; those that need a login send a user who is not logged in to login. */
	@Test
	public void tiles() {
		// The same read-then-finish pair as in savedUser marks the guide done before the home is
		// built.
		SharedPreferencesUtil.getMainGuideStatus(app);
		SharedPreferencesUtil.setMainGuideFinish(app);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each row pairs a clicked view id with the activity expected next; My Record and the
		// personal center lead to LoginActivity because no user is saved.
		Object[][] tiles = { { R.id.home_shield_eye_plan_relay, VisionDiseaseFeelActivity.class },
				{ R.id.home_shield_eye_encyclo_relay, EncycloActivity.class },
				{ R.id.home_vision_exercise_relay, VideoListActivity.class },
				{ R.id.vision_detection_btn, VisionTestingTypeActivity.class },
				{ R.id.shield_eye_training_btn, VisionGameTypeActivity.class },
				{ R.id.circle_progress_inner_btn, VisionTestingAstigmiaActivity.class },
				{ R.id.home_my_record, LoginActivity.class }, { R.id.personal_center_btn, LoginActivity.class } };
		for (Object[] tile : tiles) {
			// getNextStartedActivity removes the Intent it returns, so each click is checked
			// against its own launch.
			home.findViewById((Integer) tile[0]).performClick();
			assertEquals(((Class<?>) tile[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Safety location neither opens login nor anything else; it only shows a toast.
		home.findViewById(R.id.home_safety_location_relay).performClick();
		assertEquals("需要先登录...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** The score ring also works when made in code. */
	@Test
	public void scoreRingMadeInCode() {
		// Built from a Context alone, the ring must inflate its own children for the text view to
		// be found.
		CoCircleProgressBar ring = new CoCircleProgressBar(app);
		ring.setTotalProgress(100);
		// 20 of 100 is shown as the bare number "20".
		ring.setProgress(20);
		assertEquals("20", ((TextView) ring.findViewById(R.id.circle_progress_inner_text)).getText().toString());
	}

	/** Gives a registered user a guided check (20 points) and saves it as its login (these form fields) answers it. */
	private void savedUser(String uid, String... fields) {
		// Runs before the login, so the login answer and the home both see the check.
		TestSupport.post("/cms/apiplan/getUserRecommendationPlan", "uid", uid, "astigmia", "");
		SharedPreferencesUtil.getMainGuideStatus(app);
		SharedPreferencesUtil.setMainGuideFinish(app);
		// The data object of the login answer is saved as the current user, as a real login would.
		SharedPreferencesUtil.putUserInfo(app, new Gson().fromJson(TestSupport.post("/cms/apiuser/login", fields),
				UserInfoResponse.class).getData());
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
