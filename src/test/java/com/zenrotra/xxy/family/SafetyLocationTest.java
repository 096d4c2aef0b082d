/*
 * Tests the safety-location exchange between parent and child over the chat service that the
 * Family helper drives. A parent's map screen sends REQUEST_LOCATION to each related child and
 * marks that child's row online at the position carried by a RESPONSE_LOCATION reply; on a child's
 * device the app answers such a request itself. Tests log in the other side with Family.chatLogin
 * and read or write its messages with chatPoll and chatSend. Every test must assign home, because
 * tearDown destroys it without a null check.
 */
package com.zenrotra.xxy.family;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonParser;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafetyLocationTest {

	/**
	 * The signed-in home screen of each test; tearDown destroys it.
	 */
	private ActivityController<MainActivity> home;
	/**
	 * Set only by tests that open the map; tearDown takes it through pause, stop and destroy when
	 * set.
	 */
	private ActivityController<MapBaseShow> map;

	@Before
	public void setUp() {
		TestSupport.startServer();
		Family.chatFresh();
	}

	@After
	public void tearDown() {
		if (map != null) {
			// Stopped before destroy so the map's lifecycle callbacks run in order.
			map.pause().stop().destroy();
		}
		home.destroy();
		Family.chatOff();
	}

	/**
	 * The parent opens the map from home: each related child is listed and asked; the answer marks the child
	 * online at its position (its marker is drawn by the native map, which Robolectric can't read back).
	 */
	@Test
	public void parentSeesTheChildsAnswerOnTheMap() {
		UserInfo me = Family.newUser("妈妈");
		UserInfo child = Family.newUser("小明");
		Family.relate(me, child, "1");
		home = Family.signIn(me);
		home.get().findViewById(R.id.home_safety_location_relay).performClick();
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		// Home is paused and stopped before the map is built, as when one activity covers another.
		home.pause().stop();
		map = Robolectric.buildActivity(MapBaseShow.class, open).setup();

		String childDevice = Family.chatLogin(child);
		// The map sends the request on its own; polling the child's session shows it arrived.
		waitFor(() -> Family.chatPoll(childDevice).contains("REQUEST_LOCATION"));
		// The coordinates travel as strings inside the JSON that follows the message type.
		Family.chatSend(childDevice, me.getUid(), "RESPONSE_LOCATION{\"uid\":\"" + child.getUid()
				+ "\",\"latitude\":\"22.5431\",\"longitude\":\"114.0579\",\"position\":\"深圳市福田区\"}");
		// Row 0 is the only related child here.
		final View row = Family.friendRows(map.get()).getChildAt(0);
		// The online flag is a string tag set once the reply is handled, so the test waits for it.
		waitFor(() -> "true".equals(row.getTag(R.id.user_online)));
		assertEquals("小明", ((TextView) row.findViewById(R.id.friend_name)).getText().toString());
		// The position tag is a LatLng built from the two string fields of the reply.
		assertEquals(new LatLng(22.5431, 114.0579), row.getTag(R.id.user_position));
	}

	/** Opened on a friend just bound, the map lists each friend once, also when it resumes again. */
	@Test
	public void aBoundFriendIsListedOnce() {
		UserInfo me = Family.newUser("妈妈");
		UserInfo child = Family.newUser("小明");
		// Two children are related, so the map must show exactly two rows.
		Family.relate(me, Family.newUser("小红"), "1");
		Family.relate(me, child, "1");
		home = Family.signIn(me);
		home.pause().stop();
		map = Robolectric.buildActivity(MapBaseShow.class,
				new Intent(home.get(), MapBaseShow.class).putExtra("friendUserInfo", child)).setup();
		waitFor(() -> Family.friendRows(map.get()).getChildCount() == 2);
		// A second resume must not grow the list past 2.
		map.pause().resume();
		assertEquals(2, Family.friendRows(map.get()).getChildCount());
	}

	/** On the child's device the parent's request is answered with the device's position. */
	@Test
	public void childsDeviceAnswersWithItsPosition() {
		UserInfo parent = Family.newUser("爸爸");
		UserInfo me = Family.newUser("小明");
		Family.relate(parent, me, "1");
		// Sets the device location that the child's app reports.
		Family.placeDevice(22.5431, 114.0579);
		home = Family.signIn(me);
		String parentDevice = Family.chatLogin(parent);
		Family.chatSend(parentDevice, me.getUid(), "REQUEST_LOCATION");
		final String[] answer = new String[1];
		// A lambda can only write through an effectively final holder, so the last poll is kept in
		// a one-element array.
		waitFor(() -> (answer[0] = Family.chatPoll(parentDevice)).contains("RESPONSE_LOCATION"));
		// The poll result is a JSON object whose messages array holds the reply first.
		String body = JsonParser.parseString(answer[0]).getAsJsonObject().getAsJsonArray("messages").get(0)
				.getAsJsonObject().get("body").getAsString();
		// Here the position field holds the two coordinates joined by ", " instead of a place
		// name.
		assertEquals("RESPONSE_LOCATION{\"uid\":\"" + me.getUid()
				+ "\",\"latitude\":\"22.5431\",\"longitude\":\"114.0579\",\"position\":\"22.5431, 114.0579\"}", body);
	}
}
