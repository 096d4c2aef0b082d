/*
 * Checks chat between two family users: the app signs in with the saved user and a second device
 * logs in through the stub server's chat endpoints. A text from the second device must show up as
 * the app's notification, and a text sent from the app must reach the second device's poll.
 */
package com.zenrotra.xxy.family;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.zenrotra.xxy.TestSupport.idle;
import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Assigned by the test, because tearDown pauses, stops and destroys it.
	 */
	private ActivityController<MainActivity> home;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Logging out and clearing the listeners before init keeps an earlier test's app from
		// receiving this test's messages.
		Family.chatFresh();
	}

	@After
	public void tearDown() {
		home.pause().stop().destroy();
		Family.chatOff();
	}

	/** The saved user's auto-login logs in to chat; a family member's text reaches the notification, and mine reaches them. */
	@Test
	public void textsBetweenFamilyMembers() {
		UserInfo me = Family.newUser("妈妈");
		UserInfo child = Family.newUser("小明");
		home = Family.signIn(me);

		String childDevice = Family.chatLogin(child);
		// The child's device sends to my uid, so the app is the receiver.
		Family.chatSend(childDevice, me.getUid(), "妈妈，我到家了");
		final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits until exactly one notification has been posted, because the message arrives
		// asynchronously.
		waitFor(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("妈妈，我到家了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		CommonUtils.sendText(home.get(), "好的", child.getUid());
		idle(1000);
		String received = Family.chatPoll(childDevice);
		// The poll reply is the failure message; it must name my uid as sender and hold the text.
		assertTrue(received, received.contains("\"from\":\"" + me.getUid() + "\"") && received.contains("好的"));
	}
}
