/*
 * Follows the start flow: a first WelcomeActivity shows a four-page intro whose finish view
 * appears only on the last page and opens the home, while a second WelcomeActivity in the same
 * test goes straight to SplashActivity, which opens the home after a delay. The second launch sees
 * what the first one recorded, so the order of steps in the test matters.
 */
package com.zenrotra.xxy.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.main.SplashActivity;
import com.zenrotra.xxy.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** A first run shows the four intro pages, the last one opens the home; a later run goes through the splash. */
	@Test
	public void introThenSplash() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.vp_ad);
		View finish = welcome.findViewById(R.id.tv_title);
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals(View.GONE, finish.getVisibility());
		// Index 3 is the last of the four pages.
		pages.setCurrentItem(3);
		assertEquals(View.VISIBLE, finish.getVisibility());
		finish.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// Welcome finishes itself after starting the home.
		assertTrue(welcome.isFinishing());

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent splashIntent = shadowOf(again).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		// After 1000 ms the splash has started nothing; after 2100 ms in total it has, so its
		// delay lies between the two.
		TestSupport.idle(1000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		TestSupport.idle(1100);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
