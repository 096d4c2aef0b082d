/*
 * Drives the login, registration and password screens under Robolectric against the server that
 * TestSupport.startServer brings up before each test. It types into fields and clicks, then checks
 * toasts, started intents, the user saved in SharedPreferences and the record the server returns
 * from getUserInfo. SMS codes are never read from a screen: the static initializer copies
 * everything written to System.out into console, and sms() finds each code there by regex. The
 * helpers type, login, sms and serverUser are package-visible and are reused by PersonalDataTest.
 */
package com.zenrotra.xxy.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.loginModel.UserInfoResponse;
import com.zenrotra.xxy.ui.login.ChangePwdActivity;
import com.zenrotra.xxy.ui.login.CheckPolicyActivity;
import com.zenrotra.xxy.ui.login.ForgetPwdActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.PersonalDataActivity;
import com.zenrotra.xxy.ui.login.RegisterActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

import static com.zenrotra.xxy.TestSupport.newMobile;
import static com.zenrotra.xxy.TestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and third-party login, register, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** What the stub server prints (its SMS gateway and feedback inbox), read as the user reads a text. */
	static final StringBuffer console = new StringBuffer();

	static {
		// Each byte still goes to the real System.out, which is kept here, while a copy is
		// appended to console. The PrintStream flushes automatically and encodes as UTF-8.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				// The mask keeps the low byte, and the cast turns it into a char from 0 to 255.
				// Console therefore holds the UTF-8 bytes one per char, in effect as ISO-8859-1,
				// so Chinese text must be decoded again before comparing, as PersonalDataTest
				// does.
				console.append((char) (b & 0xFF));
			}
		}, true, StandardCharsets.UTF_8));
	}

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	static UserInfo serverUser(String uid) {
		// Reads the user straight from the server, so tests can compare what the app saved or
		// showed with what the server stored.
		return new Gson().fromJson(TestSupport.post("/cms/apiuser/getUserInfo", "uid", uid), UserInfoResponse.class).getData();
	}

	/** The code of the latest SMS to the number, once the screen too has had time to get it. */
	static String sms(String mobile) {
		// Matches the number, at least one non-digit, then six digits. For a console line such as
		// "<mobile> code 482913", group 1 is 482913.
		final Pattern p = Pattern.compile(mobile + "\\D+(\\d{6})");
		TestSupport.waitFor(() -> p.matcher(console).find());
		// Waiting for the first match only proves the code was printed. The extra second lets the
		// screen handle its own reply before the test types the code.
		TestSupport.idle(1000);
		Matcher m = p.matcher(console);
		String code = null;
		// The loop keeps the last match, so when a number has been sent several codes the newest
		// one is returned.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in on LoginActivity and returns the screen; the toast tells the result. */
	static LoginActivity login(String mobile, String password) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = c.get();
		// Clearing the toasts makes the wait below stop on this login's toast, not on one left
		// over from an earlier step.
		ShadowToast.reset();
		type(login, R.id.login_tel, mobile);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_button).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// On success the screen finishes, and the rest of its lifecycle is run to tear it down.
		// Callers still read isFinishing on the returned screen as the success signal.
		if (login.isFinishing()) {
			c.pause().stop().destroy();
		}
		return login;
	}

	@Test
	public void phoneLoginBindsPushAndChat() throws Exception {
		String mobile = newMobile();
		String uid = register(mobile, "secret1");
		// A wrong password keeps the screen open and shows the no-user-or-wrong-password toast.
		assertFalse(login(mobile, "wrong12").isFinishing());
		assertEquals("用户不存在或密码错误!", ShadowToast.getTextOfLatestToast());

		LoginActivity login = login(mobile, "secret1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(uid, SharedPreferencesUtil.getUserInfo(login).getUid());
		// The chat and push bindings complete after the screen has finished, so both are polled. A
		// new outgoing chat message must name the uid as its sender, and the server's device token
		// must equal the JPush registration id.
		TestSupport.waitFor(() -> uid.equals(EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom()));
		TestSupport.waitFor(() -> JPushInterface.getRegistrationID(login).equals(serverUser(uid).getDeviceToken()));
	}

	@Test
	public void thirdPartyLoginRegistersCompletesAndLogsInAnUnknownUser() {
		// The three arrays run in step: index 0 is QQ, 1 is WeChat and 2 is Weibo, and the token
		// getter below is chosen by the same index.
		int[] buttons = { R.id.login_qq, R.id.login_wechat, R.id.login_weibo };
		String[] nicknames = { "QQ用户", "微信用户", "微博用户" };
		for (int i = 0; i < buttons.length; i++) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(buttons[i]).performClick();
			// The screen finishes only once the unknown third-party user has been registered, with
			// the new uid saved.
			TestSupport.waitFor(() -> login.isFinishing());
			UserInfo server = serverUser(SharedPreferencesUtil.getUserInfo(login).getUid());
			String token = i == 0 ? server.getQqToken() : i == 1 ? server.getWxToken() : server.getWbToken();
			assertTrue(server.getNickName().startsWith(nicknames[i]));
			// The server gives the new user a nickname starting with the platform's prefix and a
			// head image URL that contains the platform token.
			assertTrue(server.getHeadImg().contains(token));
		}
	}

	@Test
	public void registerWithSmsCodeAndTermsThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		// The intent is kept because the registration result is later handed back to the login
		// screen with it.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		reg.findViewById(R.id.register_policy_txt).performClick();
		CheckPolicyActivity policy = Robolectric.buildActivity(CheckPolicyActivity.class,
				shadowOf(reg).getNextStartedActivity()).setup().get();
		assertEquals("使用条款", ((TextView) policy.findViewById(R.id.title_txt)).getText().toString());

		String mobile = newMobile();
		type(reg, R.id.register_tel_txt, mobile);
		// The get-code button becomes enabled only after the typed number has been checked, which
		// happens asynchronously.
		TestSupport.waitFor(() -> reg.findViewById(R.id.register_get_checkcode).isEnabled());
		reg.findViewById(R.id.register_get_checkcode).performClick();
		type(reg, R.id.register_checkcode_txt, sms(mobile));
		type(reg, R.id.register_password, "secret1");
		((CheckBox) reg.findViewById(R.id.register_policy_checkbox)).setChecked(true);
		reg.findViewById(R.id.register_button).performClick();
		TestSupport.waitFor(() -> reg.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		String uid = SharedPreferencesUtil.getUserInfo(reg).getUid();
		assertEquals(mobile, serverUser(uid).getMobile());
		// Delivering RegisterActivity's result to the login screen must finish that screen too, so
		// a successful registration leaves no login screen behind.
		shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerRefusesATakenNumberAndAWrongCode() throws Exception {
		String taken = newMobile();
		register(taken, "secret1");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_tel_txt, taken);
		// A taken number is refused as soon as it is typed: a toast appears and the get-code
		// button stays disabled.
		TestSupport.waitFor(() -> "该用户已存在！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.findViewById(R.id.register_get_checkcode).isEnabled());

		String mobile = newMobile();
		type(reg, R.id.register_tel_txt, mobile);
		TestSupport.waitFor(() -> reg.findViewById(R.id.register_get_checkcode).isEnabled());
		reg.findViewById(R.id.register_get_checkcode).performClick();
		String code = sms(mobile);
		// Prefixing x makes the code wrong whatever its digits are.
		type(reg, R.id.register_checkcode_txt, "x" + code);
		type(reg, R.id.register_password, "secret1");
		((CheckBox) reg.findViewById(R.id.register_policy_checkbox)).setChecked(true);
		reg.findViewById(R.id.register_button).performClick();
		TestSupport.waitFor(() -> "验证码错误...".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused attempt, the server's checkMobile reply for the new number must
		// contain false. The right code, typed on the same screen, must then finish the
		// registration.
		assertTrue(TestSupport.post("/cms/apiuser/checkMobile", "mobile", mobile).contains("false"));
		type(reg, R.id.register_checkcode_txt, code);
		reg.findViewById(R.id.register_button).performClick();
		TestSupport.waitFor(() -> reg.isFinishing());
	}

	/** Fills the password form shared by both screens and saves the new password. */
	private static void newPassword(Activity screen, String mobile, String password) {
		type(screen, R.id.forgetpwd_tel_txt, mobile);
		screen.findViewById(R.id.forgetpwd_getcheckcode_btn).performClick();
		type(screen, R.id.forgetpwd_checkcode_txt, sms(mobile));
		type(screen, R.id.forgetpwd_password_txt, password);
		screen.findViewById(R.id.forgetpwd_button).performClick();
		TestSupport.waitFor(() -> screen.isFinishing());
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPassword() throws Exception {
		String mobile = newMobile();
		register(mobile, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		newPassword(forget, mobile, "secret2");
		assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		// The screen returned by login finishes only on success, so the old password must now fail
		// and the new one must pass.
		assertFalse(login(mobile, "secret1").isFinishing());
		assertTrue(login(mobile, "secret2").isFinishing());
	}

	@Test
	public void forgottenPasswordRefusesAWrongCode() throws Exception {
		String mobile = newMobile();
		register(mobile, "secret1");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.forgetpwd_tel_txt, mobile);
		forget.findViewById(R.id.forgetpwd_getcheckcode_btn).performClick();
		type(forget, R.id.forgetpwd_checkcode_txt, "x" + sms(mobile));
		type(forget, R.id.forgetpwd_password_txt, "secret2");
		forget.findViewById(R.id.forgetpwd_button).performClick();
		TestSupport.waitFor(() -> "验证码有误！".equals(ShadowToast.getTextOfLatestToast()));
		// With the wrong code, the old password must still work.
		assertTrue(login(mobile, "secret1").isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		String mobile = newMobile();
		String uid = register(mobile, "secret1");
		// Saving the server's record in SharedPreferences makes the user count as logged in for
		// PersonalDataActivity, without going through the login screen.
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), serverUser(uid));
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		data.findViewById(R.id.personal_change_pwd_arrow).performClick();
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
				shadowOf(data).getNextStartedActivity()).setup().get();
		newPassword(change, mobile, "secret3");
		assertFalse(login(mobile, "secret1").isFinishing());
		assertTrue(login(mobile, "secret3").isFinishing());
	}
}
