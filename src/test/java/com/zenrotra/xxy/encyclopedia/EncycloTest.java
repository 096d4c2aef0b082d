/*
 * Robolectric tests drive the encyclopedia screens against the stub backend from TestSupport,
 * sometimes through a slow local proxy. Each test builds a screen, waits with TestSupport.waitFor
 * until network replies have reached the main looper, then checks views, started intents, toasts
 * and, through collected, what the backend has stored. The proxies change the xxy.domain property,
 * and setUp points it back at the stub before every test. The fields asked and failing are shared
 * between the test thread and the threads of the proxy built by link.
 */
package com.zenrotra.xxy.encyclopedia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;
import com.zenrotra.xxy.ui.encyclopedia.EncycloDetailActivity;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeFoodFragment;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeGameFragment;
import com.zenrotra.xxy.ui.encyclopedia.EncycloShieldEyeSchoolFragment;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.MyCollectorEncycloActivity;
import com.zenrotra.xxy.ui.shieldEye.ShieldEyeFragment;
import com.zenrotra.xxy.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The encyclopedia: category tabs, the article page with its collect box, the detail page, my collection. */
@RunWith(RobolectricTestRunner.class)
public class EncycloTest {

	@Before
	public void setUp() {
		// Resets xxy.domain to the stub itself, so a proxy stopped by an earlier test is not used.
		TestSupport.startServer();
	}

	/**
	 * Asks the backend directly, as a second device would, for the first 10 collected articles;
	 * tests search the reply text with contains.
	 */
	private static String collected(String uid) {
		return TestSupport.post("/cms/apibaike/getUserBaikeCollect", "uid", uid, "page", "0", "pageSize", "10");
	}

	/**
	 * Null until the tab's fragment has a view; count turns that into -1, so waitFor keeps waiting
	 * instead of failing.
	 */
	private static RecyclerView list(EncycloActivity activity, Class<? extends Fragment> tab) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f) && f.getView() != null) {
				return (RecyclerView) f.getView().findViewById(R.id.encyclo_recycler);
			}
		}
		return null;
	}

	private static int count(EncycloActivity activity, Class<? extends Fragment> tab) {
		RecyclerView rv = list(activity, tab);
		return rv == null ? -1 : rv.getAdapter().getItemCount();
	}

	/**
	 * The row at adapter position 0 must already be laid out, or findViewHolderForAdapterPosition
	 * returns null.
	 */
	private static String firstText(RecyclerView rv) {
		return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt)).getText().toString();
	}

	/** What pulling the list down does: the SwipeRefreshLayout calls the screen's refresh listener. */
	private static void pull(View swipe) {
		try {
			// Reads the private mListener of SwipeRefreshLayout by reflection; calling onRefresh
			// directly runs the screen's refresh without a touch gesture.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void eachTabListsItsOwnArticlesAndBannersAndArticlesOpenTheArticlePage() throws IOException {
		// Replies come 300 ms late and no path is broken, so every list loads after the screen has
		// been set up.
		HttpServer network = TestSupport.slowServer(300, null);
		ActivityController<EncycloActivity> screen = Robolectric.buildActivity(EncycloActivity.class).setup();
		final EncycloActivity activity = screen.get();
		// The stub returns 4 articles for each of the three tabs; all three must be filled before
		// anything is checked.
		TestSupport.waitFor(() -> count(activity, EncycloShieldEyeSchoolFragment.class) == 4
				&& count(activity, EncycloShieldEyeFoodFragment.class) == 4 && count(activity, EncycloShieldEyeGameFragment.class) == 4);
		assertEquals("护眼饮食", ((TextView) activity.findViewById(R.id.shield_eye_food)).getText().toString());
		assertTrue(firstText(list(activity, EncycloShieldEyeSchoolFragment.class)).startsWith("【20-20-20护眼法则】"));
		assertTrue(firstText(list(activity, EncycloShieldEyeFoodFragment.class)).startsWith("【保护眼睛的深绿色蔬菜】"));
		assertTrue(firstText(list(activity, EncycloShieldEyeGameFragment.class)).startsWith("【护眼游戏怎么玩】"));

		list(activity, EncycloShieldEyeFoodFragment.class).findViewHolderForAdapterPosition(0).itemView
				.findViewById(R.id.encyclo_recycler_item).performClick();
		// Tapping the first food article opens WebViewActivity with that article's f_recno, 5, and
		// its article page address.
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("5", article.getStringExtra("f_recno"));
		assertTrue(article.getBooleanExtra("isFromEncyclo", false));
		assertTrue(article.getStringExtra("url").endsWith("apiArticle.jsp?f_recno=5"));

		ViewPager banners = (ViewPager) activity.findViewById(R.id.vp_ad);
		// The stub serves 3 banners, and tapping the first opens article 3.
		assertEquals(3, banners.getAdapter().getCount());
		banners.getChildAt(0).performClick();
		assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("f_recno"));
		// The screen is destroyed before the proxy stops; stop(0) does not wait for open
		// exchanges.
		screen.destroy();
		network.stop(0);
	}

	@Test
	public void scrollingToTheEndAsksTheNextPageAndPullingRefreshesTheFirst() {
		ActivityController<EncycloActivity> screen = Robolectric.buildActivity(EncycloActivity.class).setup();
		final EncycloActivity activity = screen.get();
		TestSupport.waitFor(() -> count(activity, EncycloShieldEyeSchoolFragment.class) == 4);
		final RecyclerView rv = list(activity, EncycloShieldEyeSchoolFragment.class);
		View tab = (View) rv.getParent().getParent();
		ShadowToast.reset();
		// A 100000 px scroll reaches the end of the list and asks for the next page; the stub has
		// no more, so the no-more toast appears and the footer hides.
		rv.smoothScrollBy(0, 100000);
		TestSupport.waitFor(() -> "没有更多内容...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, tab.findViewById(R.id.loading_more_layout).getVisibility());
		assertEquals(4, rv.getAdapter().getItemCount());

		pull(tab.findViewById(R.id.swipe_refresh_widget));
		// Refreshing shows the footer again and the list still holds 4 items, so the first page
		// replaces the list instead of being appended.
		TestSupport.waitFor(() -> tab.findViewById(R.id.loading_more_layout).getVisibility() == View.VISIBLE);
		assertEquals(4, rv.getAdapter().getItemCount());
		screen.destroy();
	}

	/**
	 * Form bodies of every article list request, written by proxy threads and read by the test
	 * thread, hence the copy-on-write list.
	 */
	private static final List<String> asked = new CopyOnWriteArrayList<>();
	/**
	 * Volatile so that proxy threads see each change the test makes.
	 */
	private static volatile boolean failing;

	/** A link to the stub backend, 500 ms slow, that notes each article list asked and fails what is asked while failing is set. */
	private static HttpServer link() throws IOException {
		final String stub = TestSupport.startServer();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// Read once when the request arrives, so its outcome does not change if the test flips
			// the flag during the 500 ms sleep.
			boolean fail = failing;
			byte[] form = ex.getRequestBody().readAllBytes();
			if (ex.getRequestURI().getPath().equals("/cms/apibaike/getArticleList")) {
				asked.add(new String(form));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(stub + ex.getRequestURI()).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form);
			// The request is forwarded even while failing, so the stub sees it; only the reply
			// sent back to the app is replaced.
			byte[] reply = c.getInputStream().readAllBytes();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
			// Length -1 sends the 500 status with no body.
			ex.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : reply.length);
			ex.getResponseBody().write(fail ? new byte[0] : reply);
			ex.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.setProperty("xxy.domain", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	@Test
	public void aFailedRefreshOrPageStopsTheSpinnerAndTheFailedPageIsAskedAgainOnce() throws IOException {
		HttpServer network = link();
		ActivityController<EncycloActivity> screen = Robolectric.buildActivity(EncycloActivity.class).setup();
		final EncycloActivity activity = screen.get();
		for (Class<? extends Fragment> tab : Arrays.asList(EncycloShieldEyeSchoolFragment.class,
				EncycloShieldEyeFoodFragment.class, EncycloShieldEyeGameFragment.class)) {
			TestSupport.waitFor(() -> count(activity, tab) == 4);
			final RecyclerView rv = list(activity, tab);
			View view = (View) rv.getParent().getParent();
			SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_refresh_widget);
			// Set before the pull, so the refresh request fails.
			failing = true;
			ShadowToast.reset();
			pull(swipe);
			TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			// After a failed refresh the spinner must stop.
			assertFalse(swipe.isRefreshing());

			// Cleared so that only the page requests from the scrolls below are counted.
			asked.clear();
			ShadowToast.reset();
			rv.smoothScrollBy(0, 100000);
			TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			// After a failed page, the loading indicator must be hidden.
			assertEquals(View.GONE, view.findViewById(R.id.loading_ing).getVisibility());
			failing = false;
			// Asks the failed page again; a second scroll while it is out asks nothing more.
			rv.smoothScrollBy(0, 100000);
			// Two requests: the failed page and its retry.
			TestSupport.waitFor(() -> asked.size() == 2);
			rv.smoothScrollBy(0, 100000);
			TestSupport.waitFor(() -> "没有更多内容...".equals(ShadowToast.getTextOfLatestToast()));
			TestSupport.idle(1000);
			// A second later the count is still 2, so the scroll made while the retry was out
			// asked nothing, and neither did the end of the list.
			assertEquals(2, asked.size());
			// Both requests ask page 1, so a failed page does not move the page number on. The
			// match relies on page sitting between other fields in the form.
			assertTrue(asked.toString(), asked.get(0).contains("&page=1&") && asked.get(1).contains("&page=1&"));
		}
		screen.destroy();
		network.stop(0);
	}

	@Test
	public void theShieldEyeSlideshowStopsWithItsView() {
		// A bare host activity, so that only ShieldEyeFragment drives the banners.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		ShieldEyeFragment shield = new ShieldEyeFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shield).commitNow();
		final ViewPager banners = (ViewPager) shield.getView().findViewById(R.id.vp_ad);
		// Waits for the first automatic slide, from item 0 to item 1.
		TestSupport.waitFor(() -> banners.getCurrentItem() == 1);
		// Once the host is destroyed, the current item must stay at 1.
		host.pause().stop().destroy();
		// Each idle ms is about 0.4 ms of real time, and the slideshow ticks every 4 s.
		TestSupport.idle(15000);
		assertEquals(1, banners.getCurrentItem());
	}

	private static ActivityController<WebViewActivity> openArticle(String f_recno) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("isFromEncyclo", true);
		intent.putExtra("f_recno", f_recno);
		intent.putExtra("url", "http://www.eyecare-app.example/cms/views/baike/apiArticle.jsp?f_recno=" + f_recno);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
	}

	@Test
	public void collectingInTheArticlePageIsSavedAndShownOnTheNextVisit() {
		String uid = TestSupport.login();
		ActivityController<WebViewActivity> first = openArticle("6");
		// Gives the page time to load its collect state before the box is read.
		TestSupport.idle(1500);
		CheckBox box = (CheckBox) first.get().findViewById(R.id.encyclo_detail_collect_btn);
		assertFalse(box.isChecked());
		box.performClick();
		// Ticking the box must store the collect on the backend.
		TestSupport.waitFor(() -> collected(uid).contains("胡萝卜与维生素A"));
		first.pause().stop().destroy();

		// A new visit to the same article must show the box ticked from the backend.
		final CheckBox again = (CheckBox) openArticle("6").get().findViewById(R.id.encyclo_detail_collect_btn);
		TestSupport.waitFor(() -> again.isChecked());
		// Ticking the box from the list sends the collect once more, which changes nothing.
		TestSupport.idle(1500);
		assertTrue(collected(uid).contains("胡萝卜与维生素A"));

		again.performClick();
		// Unticking the box must remove the article from the collection.
		TestSupport.waitFor(() -> !collected(uid).contains("胡萝卜与维生素A"));
	}

	/** EncycloDetailActivity as the home and discovery lists open it. */
	private static EncycloDetailActivity openDetail(String f_recno) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncycloDetailActivity.class);
		intent.putExtra("f_recno", f_recno);
		// The name is empty; the title shown comes from the backend, which is why waitFor below
		// watches for a non-empty title.
		intent.putExtra("name", "");
		final EncycloDetailActivity detail = Robolectric.buildActivity(EncycloDetailActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.encyclo_detail_title)).getText().length() > 0);
		return detail;
	}

	@Test
	public void theDetailPageShowsTheArticleCollectsAndShares() {
		String uid = TestSupport.login();
		EncycloDetailActivity detail = openDetail("2");
		assertEquals("正确的读写姿势", ((TextView) detail.findViewById(R.id.encyclo_detail_title)).getText().toString());
		assertEquals("2016-03-03", ((TextView) detail.findViewById(R.id.encyclo_detail_time)).getText().toString());

		// The same collect line collects and then uncollects, each with its own success toast.
		detail.findViewById(R.id.collect_line).performClick();
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(collected(uid).contains("正确的读写姿势"));
		detail.findViewById(R.id.collect_line).performClick();
		TestSupport.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(collected(uid).contains("正确的读写姿势"));

		detail.findViewById(R.id.share_line).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must hold the article link with this f_recno and the user's uid.
		assertTrue(text, text.contains("getArticle?f_recno=2&uid=" + uid));
	}

	@Test
	public void aGuestWhoCollectsIsSentToLogin() {
		// No login here; Robolectric gives each test fresh preferences, so no user is saved.
		WebViewActivity page = openArticle("6").get();
		CheckBox box = (CheckBox) page.findViewById(R.id.encyclo_detail_collect_btn);
		box.performClick();
		// The box is put back to unticked and the login screen opens.
		assertFalse(box.isChecked());
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());

		EncycloDetailActivity detail = openDetail("2");
		detail.findViewById(R.id.collect_line).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The detail page shows its own toast text, unlike the article page.
		assertEquals("您还没有登陆，请先登陆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCollectionListsDeletesAndRefreshes() {
		String uid = TestSupport.login();
		// Collects two articles directly on the backend before the screen opens: action 1 collects
		// and action 2, used below, uncollects.
		TestSupport.post("/cms/apibaike/baikeCollect", "uid", uid, "f_recno", "9", "action", "1");
		TestSupport.post("/cms/apibaike/baikeCollect", "uid", uid, "f_recno", "1", "action", "1");
		MyCollectorEncycloActivity mine = Robolectric.buildActivity(MyCollectorEncycloActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.collect_lv);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// A short idle lets the list lay out its rows so that getChildAt returns them.
		TestSupport.idle(100);
		assertEquals("20-20-20护眼法则", ((TextView) list.getChildAt(0).findViewById(R.id.my_collector_item_title)).getText().toString());

		// Calls the long-click listener directly, which opens the popup read below.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The child at index 3 of the popup content is the delete entry.
		popup.getChildAt(3).performClick();
		// The row leaves the adapter at once, before the backend confirms the delete with a toast.
		assertEquals(1, list.getAdapter().getCount());
		TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(collected(uid).contains("20-20-20护眼法则"));

		View swipe = mine.findViewById(R.id.swipe_refresh_widget);
		pull(swipe);
		// Waits until the refresh has ended before checking the list.
		TestSupport.waitFor(() -> !((SwipeRefreshLayout) swipe).isRefreshing());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());

		TestSupport.post("/cms/apibaike/baikeCollect", "uid", uid, "f_recno", "9", "action", "2");
		pull(swipe);
		TestSupport.waitFor(() -> !((SwipeRefreshLayout) swipe).isRefreshing());
		// With nothing collected, the list hides and the empty-collection text shows instead.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("你还未收藏文章", ((TextView) mine.findViewById(R.id.uncollect_txt)).getText().toString());
	}
}
