/*
 * Checks that opening a pushed notification whose alert text ends in a game name opens
 * WebViewActivity on that game's page. The broadcast carries the app's package and category so the
 * app's push receiver gets it, and the receiver starts the page from the application, whose shadow
 * queue the test reads.
 */
package com.zenrotra.xxy.home;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Opening a pushed notification "…-台球" opens that game in WebViewActivity. */
	@Test
	public void openedPushOpensGame() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_ALERT, "新游戏上线-台球"));
		// The receiver's work is posted, so the looper runs briefly before the started Intent is
		// read.
		TestSupport.idle(100);
		Intent game = shadowOf(app).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, game).setup().get();
		// The page loaded is the one the game name after the dash selects.
		assertEquals("http://www.game-portal.example/cms/static/game/taiqiu/index.html",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
