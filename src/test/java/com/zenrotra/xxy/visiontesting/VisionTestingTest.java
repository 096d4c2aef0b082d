/*
 * Robolectric tests that walk each vision-test screen from start to end, against a stub server
 * started before every test. A test opens a grid tile or a screen, answers by taps, swipes or
 * clicks, and follows each started Intent to the next screen through next. Helpers build touch
 * events by hand, wait for the eyesight chart that the screen stores as a view tag, and read
 * TextViews. Tests that log in can check through actions that the finished result reached the
 * server for today. COLOUR_RIGHT and COLOUR_ROWS map each colour plate to the answer row counted
 * as right.
 */
package com.zenrotra.xxy.visiontesting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.visionTestingModel.EyeSight;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.visionTesting.*;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisionTestingTest {

	@Before
	public void setUp() {
		// Started fresh for every test, since tests that never log in still read from it, for
		// example the grid that tile waits on.
		TestSupport.startServer();
	}

	static String actions(String uid) {
		// Returns the raw reply for today's action details. Callers search that text for the entry
		// a finished test should add.
		return TestSupport.post("/cms/apiuser/selectUserActionDetaiList", "uid", uid, "alldate", LocalDate.now().toString());
	}

	/**
	 * A down at (1,1) and an up 50 ms later, sharing one down time, make a short tap. Screens that
	 * react to touch events rather than performClick need this.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Swipes towards an E's opening: right 1, left 2, up 4, down 8. */
	static void swipe(View v, int direction) {
		// Only one axis moves per direction. Right (1) gives dx +200, left (2) gives −200, up (4)
		// gives dy −200 because screen y grows downward, and down (8) gives +200. Any other value
		// moves nothing.
		float dx = direction == 1 ? 200 : direction == 2 ? -200 : 0;
		float dy = direction == 4 ? -200 : direction == 8 ? 200 : 0;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		// The gesture starts at (300,300), so direction 4, for example, ends at (300,100).
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
	}

	/** The chart on screen once its picture has loaded from the stub server, other than previous. */
	static EyeSight chart(View box, EyeSight previous) {
		// The check compares by reference, so a new chart object is awaited even if its content
		// matches previous. Passing null accepts the first tag that is set.
		TestSupport.waitFor(() -> box.getTag() != null && box.getTag() != previous);
		return (EyeSight) box.getTag();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen the given one started, created and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with both class names if the screen started something other than type, before
		// anything is built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens tile n of the test grid (0 is the fixed acuity tile, then the server's types). */
	static <T extends Activity> T tile(int n, Class<T> type) {
		// Each call builds a fresh grid, so one test can open a tile more than once.
		VisionTestingTypeActivity types = Robolectric.buildActivity(VisionTestingTypeActivity.class).setup().get();
		ViewGroup grid = types.findViewById(R.id.type_grid);
		// The grid's children arrive after the server's types, so the wait is for more than n of
		// them.
		TestSupport.waitFor(() -> grid.getChildCount() > n);
		// The click goes to the tile's image child, not to the tile view itself.
		grid.getChildAt(n).findViewById(R.id.image).performClick();
		return next(types, type);
	}

	@Test
	public void eyesightOneWrongAnswerThenAllRightGivesTopScoreUploaded() {
		String uid = TestSupport.login();
		VisionEyesightGuideActivity eye = tile(0, VisionEyesightGuideActivity.class);
		eye.findViewById(R.id.eyesight_guide_start_btn).performClick();
		View box = eye.findViewById(R.id.eyesight_guide_test_img_container);
		EyeSight e = null;
		Intent result = null;
		// Goes chart by chart: a right swipe moves on, the 1.5 chart is answered wrongly once, and
		// the loop ends when the screen starts its result Intent.
		while (result == null) {
			e = chart(box, e);
			// 1.5f is exact in binary floating point, so == is reliable here.
			if (e.getScore() == 1.5f) { // the second-to-last chart: answered wrongly, then 继续
				// Swipes left when the opening faces right and right otherwise, so this answer is
				// always wrong.
				swipe(box, e.getDirection() == 1 ? 2 : 1);
				eye.findViewById(R.id.eyesight_guide_test_notice_continue).performClick();
				// Skips the result check; chart(box, e) at the top then waits for a tag other than
				// this 1.5 chart.
				continue;
			}
			swipe(box, e.getDirection());
			result = shadowOf(eye).getNextStartedActivity();
		}
		// the last and smallest chart is asked too
		assertEquals(2.0f, result.getFloatExtra("score", 0), 0);
		VisionEyesightGuideResultActivity r = Robolectric.buildActivity(VisionEyesightGuideResultActivity.class, result)
				.setup().get();
		assertEquals("正常", text(r, R.id.eyesight_guide_result_txt));
		assertEquals("你的视力为2.0", text(r, R.id.eyesight_guide_result_desc_1_txt));
		// The upload runs after the result screen opens, so the server's record is polled until
		// the entry appears.
		TestSupport.waitFor(() -> actions(uid).contains("视力检测 2.0"));
		r.findViewById(R.id.back).performClick();
		assertTrue(r.isFinishing());
	}

	@Test
	public void eyesightSecondWrongAnswerEndsAtThatChart() {
		VisionEyesightGuideActivity eye = Robolectric.buildActivity(VisionEyesightGuideActivity.class).setup().get();
		eye.findViewById(R.id.eyesight_guide_skip_btn).performClick();
		View box = eye.findViewById(R.id.eyesight_guide_test_img_container);
		swipe(box, 1); // before the first chart has loaded: nothing to answer yet
		assertEquals(View.GONE, eye.findViewById(R.id.eyesight_guide_test_notice_linear).getVisibility());
		EyeSight first = chart(box, null);
		// Any direction but the chart's own is wrong, and one wrong answer brings up the notice.
		swipe(box, first.getDirection() == 1 ? 2 : 1);
		assertEquals(View.VISIBLE, eye.findViewById(R.id.eyesight_guide_test_notice_linear).getVisibility());
		eye.findViewById(R.id.eyesight_guide_test_notice_continue).performClick();
		EyeSight second = chart(box, first);
		// Up becomes down and anything else becomes up, so this second answer is also wrong.
		swipe(box, second.getDirection() == 4 ? 8 : 4);
		Intent result = shadowOf(eye).getNextStartedActivity();
		// After two wrong answers, that chart's 0.12 is passed on as the score; the 0.001 delta
		// allows for float error.
		assertEquals(0.12f, result.getFloatExtra("score", 0), 0.001);
		VisionEyesightGuideResultActivity r = Robolectric.buildActivity(VisionEyesightGuideResultActivity.class, result)
				.setup().get();
		assertEquals("极差", text(r, R.id.eyesight_guide_result_txt));
		// Reuses the Intent with score 1.2 and rebuilds the screen, to show the rating follows the
		// score: 极差 for 0.12, 差 for 1.2.
		result.putExtra("score", 1.2f);
		r = Robolectric.buildActivity(VisionEyesightGuideResultActivity.class, result).setup().get();
		assertEquals("差", text(r, R.id.eyesight_guide_result_txt));
	}

	@Test
	public void fatigueGoingBackReplacesTheEarlierAnswer() {
		VisionTestingFatigueActivity f = tile(1, VisionTestingFatigueActivity.class);
		tap(f.findViewById(R.id.vision_fatigue_testing_answer_four));
		// Going back after one answer returns to question 1 of 15.
		tap(f.findViewById(R.id.vision_fatigue_testing_last));
		assertEquals("1/15", text(f, R.id.vision_fatigue_testing_title_number));
		tap(f.findViewById(R.id.vision_fatigue_testing_answer_one));
		// There is no next button: each answer tap moves on, so the fifteenth answer starts the
		// result screen.
		for (int i = 2; i <= 15; i++) {
			tap(f.findViewById(R.id.vision_fatigue_testing_answer_three));
		}
		// 0 + 14 × 2 = 28: mild
		VisionTestingFatigueResultActivity r = next(f, VisionTestingFatigueResultActivity.class);
		assertEquals("（轻度视疲劳症状）", text(r, R.id.vision_testing_result_title));
	}

	@Test
	public void astigmatismAnswersGiveTheirResultScreens() {
		// Answer A leads to one result screen, and answer B to a second screen that has an axis
		// input.
		VisionTestingAstigmiaActivity a = tile(2, VisionTestingAstigmiaActivity.class);
		tap(a.findViewById(R.id.Vision_testing_subject_all_answerA));
		VisionTestingAstigmiaResultActivity same = next(a, VisionTestingAstigmiaResultActivity.class);
		assertTrue(text(same, R.id.vision_testing_result_all_result).contains("没有散光"));

		a = tile(2, VisionTestingAstigmiaActivity.class);
		tap(a.findViewById(R.id.Vision_testing_subject_all_answerB));
		VisionTestingAstigmiaResultTwoActivity axis = next(a, VisionTestingAstigmiaResultTwoActivity.class);
		((EditText) axis.findViewById(R.id.Vision_testing_astingmia_result_two_input_txt)).setText("5");
		assertEquals("150°", text(axis, R.id.Vision_testing_astingmia_result_two_output_txt));
		((EditText) axis.findViewById(R.id.Vision_testing_astingmia_result_two_input_txt)).setText("-");
		assertEquals("0°", text(axis, R.id.Vision_testing_astingmia_result_two_output_txt));
	}

	@Test
	public void degreeAnswerGivesItsResult() {
		VisionTestingDegreeActivity d = tile(3, VisionTestingDegreeActivity.class);
		tap(d.findViewById(R.id.Vision_testing_subject_all_answerB));
		VisionTestingDegreeResultActivity r = next(d, VisionTestingDegreeResultActivity.class);
		assertTrue(text(r, R.id.vision_testing_result_all_result).contains("近视眼矫正偏高"));
	}

	@Test
	public void macularGridCheckInTwoSteps() {
		VisionTestingYellowSpotActivity y = tile(4, VisionTestingYellowSpotActivity.class);
		// Clicking the image opens the enlarged picture, and a click on that picture finishes its
		// screen.
		y.findViewById(R.id.Vision_testing_subject_all_img).performClick();
		VisionTestingYellowSpotBigPictureActivity big = next(y, VisionTestingYellowSpotBigPictureActivity.class);
		big.findViewById(R.id.viison_testing_yellow_sopt_big_picture).performClick();
		assertTrue(big.isFinishing());
		// Answer B leads to a second step, where answer c gives a result naming 黄斑变性 and shows the
		// check-again button.
		tap(y.findViewById(R.id.Vision_testing_subject_all_answerB));
		VisionTestingYellowSpotTwoActivity two = next(y, VisionTestingYellowSpotTwoActivity.class);
		two.findViewById(R.id.vision_testing_yellow_spot_answer_c).performClick();
		VisionTestingYellowSpotResultActivity r = next(two, VisionTestingYellowSpotResultActivity.class);
		assertTrue(text(r, R.id.vision_testing_result_all_result).contains("黄斑变性"));
		assertEquals(View.VISIBLE, r.findViewById(R.id.vision_testing_result_all_check_again).getVisibility());
	}

	/**
	 * The index of the right answer row (0 A, 1 B, 2 C) for each of the ten plates, in plate
	 * order.
	 */
	static final int[] COLOUR_RIGHT = {2, 1, 0, 2, 0, 2, 1, 2, 0, 0};
	/**
	 * Row ids by index, so COLOUR_ROWS[COLOUR_RIGHT[i]] taps plate i's right answer.
	 */
	static final int[] COLOUR_ROWS = {R.id.vision_color_blindness_testing_all_answerA_rela,
			R.id.vision_color_blindness_testing_all_answerB_rela, R.id.vision_color_blindness_testing_all_answerC_rela};

	@Test
	public void colourBlindnessScoreAndWrongPlates() {
		VisionColorBlindnessTestingActivity c = tile(5, VisionColorBlindnessTestingActivity.class);
		// Plate 1 gets row A although its right index is 2, so it stays wrong and is never
		// revisited.
		tap(c.findViewById(COLOUR_ROWS[0]));
		// plate 2 answered wrong, then right after 上一题: it counts as right
		tap(c.findViewById(COLOUR_ROWS[0]));
		tap(c.findViewById(R.id.vision_color_blindness_testing_last));
		for (int i = 1; i < 10; i++) {
			tap(c.findViewById(COLOUR_ROWS[COLOUR_RIGHT[i]]));
		}
		VisionColorBlindnessTestingResultActivity r = next(c, VisionColorBlindnessTestingResultActivity.class);
		// Nine right: plates 2 to 10 right and plate 1 wrong.
		assertEquals("9", text(r, R.id.vision_color_blindness_testing_result_right_num_txt));
		assertTrue(text(r, R.id.vision_color_blindness_testing_result_txt).contains("“红色盲"));
		// Checking the wrong answers reopens the test screen, which reads 1/10, plate 1 being the
		// only wrong one.
		r.findViewById(R.id.vision_color_blindness_testing_result_check_wrong).performClick();
		VisionColorBlindnessTestingActivity review = next(r, VisionColorBlindnessTestingActivity.class);
		assertEquals("1/10", text(review, R.id.vision_color_blindness_testing_title_number));
	}

	@Test
	public void guidedCheckFromTheHomeRingOpensTheRecommendedPlan() {
		String uid = TestSupport.login();
		// a returning user: the home guide was seen, so the home screen keeps the saved user
		SharedPreferencesUtil.getMainGuideStatus(RuntimeEnvironment.getApplication());
		SharedPreferencesUtil.setMainGuideFinish(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button inside the home ring starts a guided run: astigmatism, then colour blindness,
		// then fatigue, then a combined result.
		main.findViewById(R.id.circle_progress_inner_btn).performClick();
		VisionTestingAstigmiaActivity a = next(main, VisionTestingAstigmiaActivity.class);
		tap(a.findViewById(R.id.Vision_testing_subject_all_answerA));
		VisionTestingAstigmiaResultActivity ar = next(a, VisionTestingAstigmiaResultActivity.class);
		// In the guided run, OK on the astigmatism result goes on to the colour test instead of
		// closing.
		ar.findViewById(R.id.vision_testing_all_OK).performClick();
		VisionColorBlindnessTestingActivity c = next(ar, VisionColorBlindnessTestingActivity.class);
		tap(c.findViewById(COLOUR_ROWS[0]));
		// One tap already shows 3/10, so the guided colour test began on plate 2. Row A is wrong
		// there, since that plate's right answer is B.
		assertEquals("3/10", text(c, R.id.vision_color_blindness_testing_title_number));
		tap(c.findViewById(COLOUR_ROWS[COLOUR_RIGHT[2]]));
		// Once plate 3 is answered right, the guided run moves straight on to fatigue.
		VisionTestingFatigueActivity f = next(c, VisionTestingFatigueActivity.class);
		// Seven taps of answer four end the guided fatigue part, which is rated 高度 below.
		for (int i = 0; i < 7; i++) {
			tap(f.findViewById(R.id.vision_fatigue_testing_answer_four));
		}
		VisionTestingGuideResultActivity g = next(f, VisionTestingGuideResultActivity.class);
		assertEquals("无散光", text(g, R.id.vision_testing_guide_result_asting));
		assertTrue(text(g, R.id.vision_testing_guide_result_color_blinbness).contains("“红色盲”"));
		assertEquals("高度视疲劳症状", text(g, R.id.vision_testing_guide_result_fatigue));
		// The recommended plan comes from the server, so the test waits for the text.
		TestSupport.waitFor(() -> text(g, R.id.vision_testing_guide_result_plan).contains("视疲劳改善计划"));
		g.findViewById(R.id.vision_testing_guide_result_start_plan).performClick();
		TestSupport.waitFor(() -> "操作成功...".equals(ShadowToast.getTextOfLatestToast()));
		String plan = TestSupport.post("/cms/apiplan/getUserPlan", "uid", uid);
		// Passing plan as the message prints the server's reply if the check fails. Plan 2 must
		// now be opened for this user.
		assertTrue(plan, plan.contains("\"planId\":2") && plan.contains("\"isOpened\":1"));
	}

	@Test
	public void diseaseSimulationAsksForTheCameraThenFiltersAndSwitches() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		// Two cameras are registered with the shadow: id 0 facing back and id 1 facing front.
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		ActivityController<VisionDiseaseFeelActivity> controller = Robolectric.buildActivity(VisionDiseaseFeelActivity.class).setup();
		VisionDiseaseFeelActivity d = controller.get();
		// Without the permission, building the screen requests CAMERA first.
		assertEquals(Manifest.permission.CAMERA, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
		d.findViewById(R.id.img_switch_camera).performClick(); // still denied: asks again, with a 16-bit request code
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Pausing and resuming after the grant lets the screen open a camera, which must be the
		// back one, id 0.
		controller.pause().resume();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals("红色盲", text(d, R.id.vision_disease_feel_txt));

		d.findViewById(R.id.button_choose_filter).performClick();
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 6 is clicked with a null view; it should select 黄斑变性 and load a detail URL
		// containing illNo="H8", quotes included.
		list.getListView().performItemClick(null, 6, 6);
		assertEquals("黄斑变性", text(d, R.id.vision_disease_feel_txt));
		WebView page = d.findViewById(R.id.vision_disease_feel_detail);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("illNo=\"H8\""));

		// With the permission granted, switching opens the front camera, id 1.
		d.findViewById(R.id.img_switch_camera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void questionnaireFromItsTileToTheFeedbackResult() {
		String uid = TestSupport.login();
		VisionTestingQuestionActivity q = tile(6, VisionTestingQuestionActivity.class);
		// The title comes from the server, so the test waits until it reads the first of 15
		// questions.
		TestSupport.waitFor(() -> text(q, R.id.vision_testing_title_txt).equals("用眼习惯问卷·1/15"));
		for (int i = 0; i < 15; i++) {
			// Each question needs an answer and then confirm. Answer three on all fifteen totals
			// 30, which is 2 points each.
			q.findViewById(R.id.answer_three).performClick();
			q.findViewById(R.id.confirm_btn).performClick();
		}
		VisionTestingFeedbackActivity f = next(q, VisionTestingFeedbackActivity.class);
		assertEquals("30", text(f, R.id.feedback_total_record_txt));
		WebView standard = f.findViewById(R.id.feedback_standard_txt);
		// Before the server's verdict arrives, the WebView holds the standard chosen on the device
		// for this total.
		assertTrue(shadowOf(standard).getLastLoadDataWithBaseURL().data.contains("用眼习惯较差"));
		TestSupport.waitFor(() -> actions(uid).contains("用眼习惯问卷 30分"));
		// the server's verdict on this total replaces the standard
		TestSupport.waitFor(() -> shadowOf(standard).getLastLoadDataWithBaseURL().data.startsWith("用眼习惯问卷 30分："));
	}

	@Test
	public void questionnaireShorterThanFifteenEndsAfterItsLastQuestion() {
		VisionTestingQuestionActivity q = tile(7, VisionTestingQuestionActivity.class);
		// This questionnaire's length follows 1/ in the title. Three answers end it here.
		TestSupport.waitFor(() -> text(q, R.id.vision_testing_title_txt).startsWith("户外活动问卷·1/"));
		for (int i = 0; i < 3; i++) {
			q.findViewById(R.id.answer_four).performClick();
			q.findViewById(R.id.confirm_btn).performClick();
		}
		VisionTestingFeedbackActivity f = next(q, VisionTestingFeedbackActivity.class);
		// Three of answer four total 9, which is 3 points each.
		assertEquals("9", text(f, R.id.feedback_total_record_txt));
	}
}
