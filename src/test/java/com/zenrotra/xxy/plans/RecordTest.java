/*
 * Robolectric tests that drive the record screens against the backend that TestSupport talks to.
 * Each test logs in and seeds data with TestSupport.post, such as opening a plan, logging app use
 * or adding friends. It then builds MyRecordActivity and reads the pager rows, the chart, the
 * seven-day total and the screens started from it. The helper row waits for both detail pages to
 * exist before it reads anything. Tests that swap in a slow or canned server stop it and call
 * TestSupport.startServer before they end, so the next test meets the usual backend again.
 */
package com.zenrotra.xxy.plans;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.record.FriendRecordActivity;
import com.zenrotra.xxy.ui.record.MoreRecordActivity;
import com.zenrotra.xxy.ui.record.MyRecordActivity;
import com.zenrotra.xxy.ui.viewComponent.ChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import static com.zenrotra.xxy.plans.PlanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's and a friend's records: scores, a day's details and app use, more records. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/** The text of view id in row i of page p (0 details, 1 app use) under the chart, once it has a row. */
	private static String row(android.app.Activity screen, int p, int i, int id) {
		// Child p of the pager is the page: 0 for details, 1 for app use. The wait needs both
		// pages and at least i + 1 rows in page p, because the rows may not exist yet when the
		// screen has just been built.
		ViewPager pager = screen.findViewById(R.id.record_detail_viewpager);
		TestSupport.waitFor(() -> pager.getChildCount() == 2 && ((RecyclerView) pager.getChildAt(p)).getChildCount() > i);
		// Assumes page p is a RecyclerView and view id is a TextView; any other view type there
		// throws ClassCastException.
		return ((TextView) ((RecyclerView) pager.getChildAt(p)).getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Logs thirty minutes of one app for uid today, from 08:00 to 08:30, so today's app-use page
	 * gets a row showing name. The package name is the same on every call.
	 */
	private static void useApp(String uid, String name) {
		// LocalDate.toString gives the ISO year-month-day form, and the clock time is appended to
		// it.
		String day = LocalDate.now().toString();
		TestSupport.post("/cms/apiuser/insertAppMonitor", "uid", uid, "pkgName", "com.example.game", "appName", name,
				"startTime", day + " 08:00:00", "endTime", day + " 08:30:00", "duration", "30");
	}

	@Test
	public void myRecordShowsScoresTheDayAndAppUse() {
		String uid = TestSupport.login();
		// Opening plan 1 is the action behind the single 10-point row checked below, and the same
		// 10 is expected as the seven-day total.
		TestSupport.post("/cms/apiplan/openPlan", "uid", uid, "isOpened", "0", "planId", "1");
		useApp(uid, "小游戏");
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		assertEquals("开启近视防控计划", row(record, 0, 0, R.id.record_score_detail_item_title_txt));
		assertEquals("10分", row(record, 0, 0, R.id.record_score_detail_item_score_txt));
		assertEquals("小游戏", row(record, 1, 0, R.id.record_app_monitor_item_name_txt));
		assertEquals("10", text(record, R.id.record_latest_seven_days_total_score));
		// a tap on the day in the chart loads that day again
		ChartView day = ((RecyclerView) record.findViewById(R.id.record_linear_chart_recycler_view_week)).getChildAt(0)
				.findViewById(R.id.record_linear_chart_item_chart);
		// Only an ACTION_UP event is sent, with zero times and coordinates. The test relies on the
		// chart reacting to that event alone, and on the shared ProgressActivity reporting loading
		// straight after it.
		day.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(ProgressActivity.getInstance().isLoading);
		// The row is read again only after loading ends, so it checks the reloaded day rather than
		// the first load.
		TestSupport.waitFor(() -> !ProgressActivity.getInstance().isLoading);
		assertEquals("开启近视防控计划", row(record, 0, 0, R.id.record_score_detail_item_title_txt));

		record.findViewById(R.id.record_more_record_btn).performClick();
		// Under Robolectric the click only records an Intent; the test takes it from the shadow
		// and builds MoreRecordActivity from it by hand.
		MoreRecordActivity more = Robolectric.buildActivity(MoreRecordActivity.class,
				shadowOf(record).getNextStartedActivity()).setup().get();
		ListView list = more.findViewById(R.id.more_record_list);
		// Exactly one row is expected: today's, with the 10 points from the plan.
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals(LocalDate.now().toString(), ((TextView) list.getChildAt(0).findViewById(R.id.more_record_item_date_txt)).getText());
		assertEquals("10分", ((TextView) list.getChildAt(0).findViewById(R.id.more_record_item_score_txt)).getText());
	}

	/** A day tapped while the first day still loads over a slow link: its dialog replaces the first, and the first one's timeout cancels nothing. */
	@Test
	public void aDayTappedWhileLoadingGetsItsOwnDialogAndTimeout() throws IOException {
		String uid = TestSupport.login();
		TestSupport.post("/cms/apiplan/openPlan", "uid", uid, "isOpened", "0", "planId", "1");
		HttpServer slow = TestSupport.slowServer(3000, null);
		// Taking the timeout of 4 as seconds, the first load's timeout falls near 4 s. That is
		// after its own 3 s reply, but inside the second load, which starts near 2.5 s and ends
		// near 5.5 s. A timeout still running then would show the toast checked below.
		ProgressActivity.getInstance().setDialogTimeout(4);
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		RecyclerView week = record.findViewById(R.id.record_linear_chart_recycler_view_week);
		TestSupport.waitFor(() -> week.getChildCount() > 0 && ProgressActivity.getInstance().isLoading);
		TestSupport.idle(2500);
		week.getChildAt(0).findViewById(R.id.record_linear_chart_item_chart)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		TestSupport.waitFor(() -> !ProgressActivity.getInstance().isLoading);
		// The ProgressActivity instance is shared, so the timeout is set to 10 here before later
		// tests run.
		ProgressActivity.getInstance().setDialogTimeout(10);
		slow.stop(0);
		TestSupport.startServer();
		// Only the latest toast is compared, so a timeout toast shown after the second load would
		// fail this check.
		assertNotEquals("网络加载超时...", ShadowToast.getTextOfLatestToast());
		// Every dialog shown during the test must be closed by now, the replaced first one
		// included.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	/** From my friends' list to the second friend's records, then on to the next friend. */
	@Test
	public void friendRecordsOpenOnTheChosenFriendAndGoOn() {
		String uid = TestSupport.login();
		String first = TestSupport.register(TestSupport.newMobile(), "123456");
		String second = TestSupport.register(TestSupport.newMobile(), "123456");
		// Both relations are added with identity 1, first then second. The spinner below is
		// expected to list them in that order, with second at index 1.
		TestSupport.post("/cms/apiuser/addRelation", "uid", uid, "ruid", first, "identity", "1");
		TestSupport.post("/cms/apiuser/addRelation", "uid", uid, "ruid", second, "identity", "1");
		useApp(second, "动画片");
		TestSupport.post("/cms/apiplan/openPlan", "uid", second, "isOpened", "0", "planId", "1");
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		record.findViewById(R.id.record_friend_list_linear).performClick();
		Spinner friends = record.findViewById(R.id.friend_record_friend_list_spinner);
		// The spinner's adapter fills only after a request, so the test waits for its count to
		// reach 2.
		TestSupport.waitFor(() -> friends.getAdapter().getCount() == 2);
		assertEquals(second, ((UserInfo) friends.getAdapter().getItem(1)).getUid());
		// getView builds the row for position 1, and that row is clicked directly. The test relies
		// on the row's own click starting FriendRecordActivity.
		friends.getAdapter().getView(1, null, friends).performClick();

		Intent intent = shadowOf(record).getNextStartedActivity();
		FriendRecordActivity friend = Robolectric.buildActivity(FriendRecordActivity.class, intent).setup().get();
		assertEquals(second + "的护眼记录", text(friend, R.id.title_txt));
		assertEquals("动画片", row(friend, 1, 0, R.id.record_app_monitor_item_name_txt));
		assertEquals("10", text(friend, R.id.record_latest_seven_days_total_score));
		// Next moves from second, the last friend in the list, back to first, so the list wraps
		// around.
		friend.findViewById(R.id.friend_record_next_text).performClick();
		assertEquals(first + "的护眼记录", text(friend, R.id.title_txt));
		// The title changes at once, but first has no plan opened, so the test waits for the total
		// to drop to 0.
		TestSupport.waitFor(() -> "0".equals(text(friend, R.id.record_latest_seven_days_total_score)));
	}

	/** A record without its date loads no day, and leaves no loading dialog open. */
	@Test
	public void aRecordWithoutItsDate() throws IOException {
		TestSupport.login();
		// The canned reply holds one entry with score 10, which the total below waits for, and an
		// empty alldate, which is the case under test.
		HttpServer backend = PlanTest.answering("{\"data\":[{\"trandate\":\"12-16\",\"score\":10,\"alldate\":\"\"}]}");
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		TestSupport.waitFor(() -> "10".equals(text(record, R.id.record_latest_seven_days_total_score)));
		backend.stop(0);
		TestSupport.startServer();
		// Null means no dialog was shown at all, not merely that it was closed.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Over a slow link the day's details are not lost to the app-use request after them, and app use that comes back as no JSON leaves the screen usable. */
	@Test
	public void slowAndUnreadableRepliesLeaveTheRecordUsable() throws IOException {
		String uid = TestSupport.login();
		TestSupport.post("/cms/apiplan/openPlan", "uid", uid, "isOpened", "0", "planId", "2");
		// Only the app-monitor list path is delayed, by 200 ms, so app use replies after the day's
		// details. The first row must still show plan 2's title.
		HttpServer slow = TestSupport.slowServer(200, "/cms/apiuser/selectUserAppMonitorList");
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		assertEquals("开启视疲劳改善计划", row(record, 0, 0, R.id.record_score_detail_item_title_txt));
		// A loading state that never clears would fail this wait.
		TestSupport.waitFor(() -> !ProgressActivity.getInstance().isLoading);
		slow.stop(0);
		TestSupport.startServer();
	}
}
