/*
 * Tests the eye-plan screens with Robolectric, checking what they show against the plan API read
 * directly through data(). Most steps use the TestSupport server, with a user from
 * TestSupport.login. The failure cases point the app at another local server by setting the
 * xxy.domain property, either with answering() or with a TestSupport.slowServer, and stop that
 * server at the end.
 */
package com.zenrotra.xxy.plans;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.utils.DialogsManager;
import com.zenrotra.xxy.ui.shieldEyePlan.MyPlanActivity;
import com.zenrotra.xxy.ui.shieldEyePlan.ShieldEyePlanActivity;
import com.zenrotra.xxy.ui.viewComponent.SpinnerLinearLayout;
import com.zenrotra.xxy.ui.wheelCascade.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The eye plan: its kinds and days, opening and closing it, its run time, and my plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

	static JsonElement data(String path, String... fields) {
		// Returns the data member of the reply, or null when the reply has none.
		return JsonParser.parseString(TestSupport.post(path, fields)).getAsJsonObject().get("data");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A backend that answers every request with this body; stop it to end the test. */
	static HttpServer answering(String body) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same 200 reply with the given body; close ends the exchange after
		// the body is written.
		http.createContext("/", ex -> {
			byte[] reply = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		http.start();
		System.setProperty("xxy.domain", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	private static void chooseSecondKind(ShieldEyePlanActivity plan) {
		// The spinner's child 0 is the header and child 1 the list. The list holds the kinds after
		// the first, so row 0 is the second kind; setting three names leaves two rows, and row 1
		// selects the third.
		ViewGroup rows = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.custom_spinner)).getChildAt(1);
		rows.getChildAt(0).findViewById(R.id.shield_eye_plan_type_item_txt).performClick();
	}

	@Test
	public void aPlanIsChosenOpenedTimedAndShownAgain() {
		String uid = TestSupport.login();
		// The expected values come straight from the server: the second plan in the list and the
		// game of its first day.
		JsonObject second = data("/cms/apiplan/getPlanList").getAsJsonArray().get(1).getAsJsonObject();
		String secondFirstDay = data("/cms/apiplan/getPlanDetail", "planId", second.get("planId").getAsString())
				.getAsJsonArray().get(0).getAsJsonObject().get("game").getAsString();
		ShieldEyePlanActivity plan = Robolectric.buildActivity(ShieldEyePlanActivity.class).setup().get();
		// The introduction text appears once the plan kinds have arrived.
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_type_introduce_txt).length() > 0);

		chooseSecondKind(plan);
		assertEquals(second.get("desp").getAsString(), text(plan, R.id.shield_eye_plan_type_introduce_txt));
		ViewGroup table = plan.findViewById(R.id.shield_eye_plan_table_container);
		// The first day's row is child 1 of the table. The wait also covers the days loading after
		// the kind changes.
		TestSupport.waitFor(() -> table.getChildCount() > 1
				&& ((TextView) table.getChildAt(1).findViewById(R.id.tablerow_detail_txt)).getText().equals(secondFirstDay));

		plan.findViewById(R.id.shield_eye_plan_open_close_toggle_btn).performClick();
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_open_close_txt).equals("开启"));
		// 下午 12:30 is 12:30; a fresh picker, as the shared one keeps the last time confirmed
		DialogsManager.manager = null;
		plan.findViewById(R.id.shield_eye_plan_start_time_btn).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.wheel_am_pm)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.wheel_hour)).setCurrentItem(11);
		((WheelView) picker.findViewById(R.id.wheel_minute)).setCurrentItem(30);
		// The second am/pm entry, hour index 11 and minute index 30 together give exeTime 12:30:00
		// on the server.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "操作成功...".equals(ShadowToast.getTextOfLatestToast()));
		// The comparison is on the whole JSON text, so field order matters. planId is inserted in
		// its JSON form, which keeps a number unquoted.
		assertEquals("{\"planId\":" + second.get("planId") + ",\"isOpened\":1,\"exeTime\":\"12:30:00\"}",
				data("/cms/apiplan/getUserPlan", "uid", uid).toString());

		ShieldEyePlanActivity again = Robolectric.buildActivity(ShieldEyePlanActivity.class).setup().get();
		// A new screen must read the saved plan back: the start time first, then the open state
		// once the second kind is chosen.
		TestSupport.waitFor(() -> text(again, R.id.shield_eye_plan_start_time_txt).equals("12:30"));
		chooseSecondKind(again);
		assertEquals("开启", text(again, R.id.shield_eye_plan_open_close_txt));
		again.findViewById(R.id.shield_eye_plan_open_close_toggle_btn).performClick();
		TestSupport.waitFor(() -> text(again, R.id.shield_eye_plan_open_close_txt).equals("关闭"));
		// Toggling again closes the plan, and the server stores isOpened 0.
		assertEquals(0, data("/cms/apiplan/getUserPlan", "uid", uid).getAsJsonObject().get("isOpened").getAsInt());
	}

	@Test
	public void myPlanShowsTheOpenPlanOrThatThereIsNone() {
		String uid = TestSupport.login();
		Robolectric.buildActivity(MyPlanActivity.class).setup();
		// Without a user plan, the screen shows a toast saying there is none.
		TestSupport.waitFor(() -> "没有计划...".equals(ShadowToast.getTextOfLatestToast()));

		TestSupport.post("/cms/apiplan/openPlan", "uid", uid, "isOpened", "0", "planId", "3");
		MyPlanActivity mine = Robolectric.buildActivity(MyPlanActivity.class).setup().get();
		// After openPlan for plan 3, the screen shows 7 in total, 0 finished and 7 remaining.
		TestSupport.waitFor(() -> text(mine, R.id.myplan_time_total_txt).equals("7"));
		assertEquals("0", text(mine, R.id.myplan_time_finish_txt));
		assertEquals("7", text(mine, R.id.myplan_time_remain_txt));
	}

	/** The kinds header tapped before the kinds have come; the kinds given again from a list the caller keeps; a kinds list made in code with no listener. */
	@Test
	public void planKindsTappedEarlyGivenAgainAndMadeInCode() {
		TestSupport.login();
		ShieldEyePlanActivity plan = Robolectric.buildActivity(ShieldEyePlanActivity.class).setup().get();
		SpinnerLinearLayout kinds = plan.findViewById(R.id.custom_spinner);
		// The header is clicked before the kinds have arrived, and this must not break the later
		// load.
		kinds.getChildAt(0).performClick();
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_type_introduce_txt).length() > 0);
		// An unmodifiable list makes setItems fail if it tries to change the caller's list.
		List<String> names = Collections.unmodifiableList(Arrays.asList("甲", "乙", "丙"));
		kinds.setItems(names);
		// Three names give the header and a list of two rows.
		assertEquals(2, kinds.getChildCount());
		assertEquals(2, ((ViewGroup) kinds.getChildAt(1)).getChildCount());

		SpinnerLinearLayout own = new SpinnerLinearLayout(plan);
		own.setItems(names);
		((ViewGroup) own.getChildAt(1)).getChildAt(1).findViewById(R.id.shield_eye_plan_type_item_txt).performClick();
		// A spinner made in code has no listener, yet clicking list row 1 must still select the
		// third name.
		assertEquals("丙", own.getSelectedItem());
	}

	/** The user's plan is asked for just before the plan's days, and its reply still arrives. */
	@Test
	public void theUserPlanArrivesOverASlowLink() throws IOException {
		String uid = TestSupport.login();
		TestSupport.post("/cms/apiplan/openPlan", "uid", uid, "isOpened", "0", "planId", "1");
		HttpServer slow = TestSupport.slowServer(200, null);
		ShieldEyePlanActivity plan = Robolectric.buildActivity(ShieldEyePlanActivity.class).setup().get();
		// Toggling must turn the open plan to closed, and after the slow server stops the server
		// must hold isOpened 0.
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_open_close_txt).equals("开启"));
		plan.findViewById(R.id.shield_eye_plan_open_close_toggle_btn).performClick();
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_open_close_txt).equals("关闭"));
		slow.stop(0);
		assertEquals(0, data("/cms/apiplan/getUserPlan", "uid", uid).getAsJsonObject().get("isOpened").getAsInt());
	}

	/** No plan kinds served leave the screen up; before the user's plan has come (here it fails) the toggle opens the plan. */
	@Test
	public void thePlanScreenWithoutItsData() throws IOException {
		String uid = TestSupport.login();
		HttpServer none = answering("{\"data\":[]}");
		Robolectric.buildActivity(ShieldEyePlanActivity.class).setup();
		// With an empty kinds list, the loading flag must still clear.
		TestSupport.waitFor(() -> !ProgressActivity.getInstance().isLoading);
		none.stop(0);

		HttpServer broken = TestSupport.slowServer(0, "/cms/apiplan/getUserPlan");
		ShieldEyePlanActivity plan = Robolectric.buildActivity(ShieldEyePlanActivity.class).setup().get();
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_type_introduce_txt).length() > 0);
		// The user plan request fails on this server, so the toggle works from the screen's
		// default state; it must open the plan and store isOpened 1.
		plan.findViewById(R.id.shield_eye_plan_open_close_toggle_btn).performClick();
		TestSupport.waitFor(() -> text(plan, R.id.shield_eye_plan_open_close_txt).equals("开启"));
		broken.stop(0);
		assertEquals(1, data("/cms/apiplan/getUserPlan", "uid", uid).getAsJsonObject().get("isOpened").getAsInt());
	}
}
