package com.zenrotra.xxy.family;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.em.controller.HXSDKHelper;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.zenrotra.xxy.TestSupport.post;
import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The second device of the family tests (users, relations and chat on the stub server), and the chat stand-in's reset. */
final class Family {

	private Family() {
	}

	/** Registers a phone user with this nickname and returns it as the server's login answers it. */
	static UserInfo newUser(String nickName) {
		String mobile = TestSupport.newMobile();
		String password = MD5.md5("secret");
		String uid = TestSupport.register(mobile, "secret");
		post("/cms/apiuser/setUserInfo", "uid", uid, "nickName", nickName);
		String login = post("/cms/apiuser/login", "userType", "1", "mobile", mobile, "password", password);
		return new Gson().fromJson(JsonParser.parseString(login).getAsJsonObject().get("data"), UserInfo.class);
	}

	/** Relates two users on the server; identity is uid's part ("1" parent, "2" child). */
	static void relate(UserInfo user, UserInfo friend, String identity) {
		post("/cms/apiuser/addRelation", "uid", user.getUid(), "ruid", friend.getUid(), "identity", identity);
	}

	/** Starts the app's home screen with the user saved, as after a restart: it logs in, then to chat. */
	static ActivityController<MainActivity> signIn(UserInfo user) {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.putUserInfo(app, user);
		SharedPreferencesUtil.getMainGuideStatus(app);
		SharedPreferencesUtil.setMainGuideFinish(app);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> EMChat.getInstance().isLoggedIn());
		return home;
	}

	/** Lets the app read the location and gives the device a position. */
	static LocationManager placeDevice(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(latitude, longitude));
		return locationManager;
	}

	static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The map's list of related friends, which its friends button shows once they have loaded. */
	static ViewGroup friendRows(MapBaseShow map) {
		final View button = map.findViewById(R.id.user_position_line);
		waitFor(() -> {
			button.performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing();
		});
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A second device: logs in to chat as the user and returns its session token. */
	static String chatLogin(UserInfo user) {
		return JsonParser.parseString(post("/easemob/login", "username", user.getUid(), "password", user.getPassword()))
				.getAsJsonObject().get("token").getAsString();
	}

	/** A second device sends a text message. */
	static void chatSend(String token, String to, String text) {
		post("/easemob/send", "token", token, "msgId", UUID.randomUUID().toString(), "to", to, "chatType", "Chat",
				"type", "TXT", "body", text);
	}

	/** The second device's new messages, as the chat server's JSON reply. */
	static String chatPoll(String token) {
		return post("/easemob/poll", "token", token, "after", "0");
	}

	/** The chat stand-in is one per JVM: no one logged in, and only this test's app listening. */
	static void chatFresh() {
		chatOff();
		HXSDKHelper.getInstance().onInit(RuntimeEnvironment.getApplication());
	}

	/** Logs this device out of chat and drops the listeners of this test's app. */
	static void chatOff() {
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		((Map<?, ?>) ReflectionHelpers.getField(EMChatManager.getInstance(), "eventListeners")).clear();
	}
}
