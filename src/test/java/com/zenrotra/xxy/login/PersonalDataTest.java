/*
 * Tests the personal centre and the screens it opens, using Robolectric against the TestSupport
 * server. A user counts as logged in once the server's record is written to SharedPreferences. The
 * open() helper follows the real navigation by clicking a tile and building the screen from the
 * intent it started. Assertions pair what a screen shows with what the server returns through
 * LoginTest.serverUser and with what a freshly built screen loads again. They cover profile edits,
 * avatar upload, account binding, eye data, feedback and logout, and reuse LoginTest's typing,
 * SMS, login and console helpers.
 */
package com.zenrotra.xxy.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.login.AboutUsActivity;
import com.zenrotra.xxy.ui.login.AccountBindActivity;
import com.zenrotra.xxy.ui.login.EyesDataActivity;
import com.zenrotra.xxy.ui.login.FeedbackActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.MobileBindActivity;
import com.zenrotra.xxy.ui.login.PersonalCenterActivity;
import com.zenrotra.xxy.ui.login.PersonalDataActivity;
import com.zenrotra.xxy.ui.login.RelateFriendActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.record.MyRecordActivity;
import com.zenrotra.xxy.ui.viewComponent.CoGridLayout;
import com.zenrotra.xxy.ui.wheelCascade.WheelView;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre, personal data, account binding, eye data, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private static String text(Activity a, int id) {
		// The cast also accepts EditText, which extends TextView, so it reads typed fields too.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A registered user saved on the device, as after a login; returns the uid. */
	private static String loggedIn(String mobile) throws Exception {
		String uid = TestSupport.register(mobile, "secret1");
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), LoginTest.serverUser(uid));
		return uid;
	}

	private static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
		from.findViewById(tile).performClick();
		// getNextStartedActivity removes the intent it returns, so each click that starts a screen
		// must be matched by exactly one read. A null here means the tile started nothing, and the
		// next line then fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static PersonalDataActivity openPersonalData() {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		PersonalDataActivity data = open(center, R.id.personalcenter_logined_btn, PersonalDataActivity.class);
		// Waits until the most recently shown dialog has been dismissed, so the dialogs the test
		// opens next are the latest ones. The screen must already have shown a dialog, since
		// getLatestDialog is otherwise null.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return data;
	}

	private static void editNickname(PersonalDataActivity data, String nickname) {
		data.findViewById(R.id.personal_nickname_arrow).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.confirmrelation_dialog_txt)).setText(nickname);
		// Saving sits on the negative button; the tests see the nickname change only after
		// clicking it.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void personalCentreTilesAndMyQrCode() throws Exception {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.personalcenter_record_btn).performClick();
		// Without a saved user, the record tile shows a toast and sends the user to LoginActivity.
		assertEquals("需要先登录...", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		String uid = loggedIn(TestSupport.newMobile());
		center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.personalcenter_record_btn).performClick();
		assertEquals(MyRecordActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.findViewById(R.id.personalcenter_group_btn).performClick();
		// For this new user, the group tile shows a toast and opens RelateFriendActivity.
		TestSupport.waitFor(() -> "需要先关联好友...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RelateFriendActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		center.findViewById(R.id.personalcenter_qrcode_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getTitle().toString().contains(uid));
		// The dialog's view is an ImageView holding the QR bitmap. Its pixels are copied out as
		// ARGB ints and decoded with ZXing, and the decoded text must be exactly the uid.
		Bitmap qr = ((BitmapDrawable) ((ImageView) shadowOf(d).getView()).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(uid, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

		// This screen is built while the user is still saved. Clearing the user, then pausing and
		// resuming the screen, must make the record tile go to LoginActivity, so the login state
		// is read again on resume and not only at creation.
		ActivityController<PersonalCenterActivity> back = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		SharedPreferencesUtil.clearUserInfo(center);
		back.pause().resume().get().findViewById(R.id.personalcenter_record_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(back.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalDataSavedAndShownAgainThenLogOut() throws Exception {
		String uid = loggedIn(TestSupport.newMobile());
		PersonalDataActivity data = openPersonalData();
		editNickname(data, "小明");
		TestSupport.waitFor(() -> text(data, R.id.personal_nickname_txt_1).equals("小明"));

		data.findViewById(R.id.personal_sex_arrow).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) d.findViewById(R.id.view_dialog_sex_radiogroup)).check(R.id.view_dialog_sex_rb_male);
		// The male radio button shows 男 on screen and is stored on the server as sex 1.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> text(data, R.id.personal_sex_txt).equals("男"));

		data.findViewById(R.id.personal_birthdate_arrow).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is May and the text becomes 2010-05-12.
		picker.getDatePicker().updateDate(2010, 4, 12);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> text(data, R.id.personal_birthdate_txt).equals("2010-05-12"));

		// Index 1 on both wheels shows 上海市 徐汇区 on screen and is stored on the server as province 7
		// and city 9. The screen and the server therefore use different values for the same
		// choice.
		data.findViewById(R.id.personal_area_arrow).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) d.findViewById(R.id.area_dialog_province)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.area_dialog_city)).setCurrentItem(1);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> text(data, R.id.personal_area_txt).equals("上海市 徐汇区"));

		// avatar: the album, then the crop
		data.findViewById(R.id.personal_avatar_img).performClick();
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With external storage removed, the first popup item starts nothing; the third item then
		// starts the album pick.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		popup.getChildAt(0).performClick();
		assertNull(shadowOf(data).peekNextStartedActivity());
		popup.getChildAt(2).performClick();
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		// The album result carries a content URI, from which the screen starts a crop. The crop
		// result carries a 100 by 100 bitmap in the data extra, which the screen uploads before
		// saving the image URL.
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// The upload finishes asynchronously, so the saved head image is polled.
		TestSupport.waitFor(() -> SharedPreferencesUtil.getUserInfo(data).getHeadImg() != null);

		UserInfo server = LoginTest.serverUser(uid);
		assertEquals("小明 1 2010-05-12 7 9", server.getNickName() + " " + server.getSex() + " " + server.getBirthdate()
				+ " " + server.getProvince() + " " + server.getCity());
		// The saved image URL must match the server's and point under /upload/.
		assertEquals(server.getHeadImg(), SharedPreferencesUtil.getUserInfo(data).getHeadImg());
		assertTrue(server.getHeadImg().contains("/upload/"));

		PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// The area text is waited for, and the other fields are checked together once it has
		// appeared.
		TestSupport.waitFor(() -> text(again, R.id.personal_area_txt).equals("上海市 徐汇区"));
		assertEquals("小明 男 2010-05-12 " + uid, text(again, R.id.personal_nickname_txt_1) + " " + text(again, R.id.personal_sex_txt)
				+ " " + text(again, R.id.personal_birthdate_txt) + " " + text(again, R.id.personal_my_uid_txt));

		// A device token is registered and the chat SDK is logged in first, so that logout has
		// both to undo.
		TestSupport.post("/cms/apiplan/addUserPush", "uid", uid, "regId", "device-1");
		CommonUtils.loginEM(again, new Handler(Looper.getMainLooper()), uid, server.getPassword());
		TestSupport.waitFor(() -> EMChat.getInstance().isLoggedIn());
		again.findViewById(R.id.personaldata_btn_exit).performClick();
		// Logout clears the saved user at once, starts MainActivity and finishes. The server's
		// device token and the chat login are cleared later, so both are polled.
		assertNull(SharedPreferencesUtil.getUserInfo(again));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
		TestSupport.waitFor(() -> LoginTest.serverUser(uid).getDeviceToken() == null);
		TestSupport.waitFor(() -> !EMChat.getInstance().isLoggedIn());
	}

	/**
	 * Two PersonalDataActivity screens are opened in turn. The nickname dialog of the second must
	 * update the second screen, not the one opened first.
	 */
	@Test
	public void profileDialogsAnswerTheScreenInUse() throws Exception {
		loggedIn(TestSupport.newMobile());
		editNickname(openPersonalData(), "先开的");
		// Lets the first edit's work run before the second screen is opened.
		TestSupport.idle(1000);
		PersonalDataActivity now = openPersonalData();
		editNickname(now, "后开的");
		TestSupport.waitFor(() -> text(now, R.id.personal_nickname_txt_1).equals("后开的"));
	}

	@Test
	public void bindQqWechatAndPhone() throws Exception {
		// The account is made directly through the register API, with userType 3 and a random
		// token. The bind screen then shows WeChat as already bound.
		String uid = new JSONObject(TestSupport.post("/cms/apiuser/register", "userType", "3",
				"token", UUID.randomUUID().toString())).getString("uid");
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), LoginTest.serverUser(uid));
		PersonalDataActivity data = openPersonalData();
		AccountBindActivity bind = open(data, R.id.personal_account_bind_arrow, AccountBindActivity.class);
		assertEquals("已绑定", text(bind, R.id.accountbind_wechat_state_txt));
		bind.findViewById(R.id.accountbind_qq).performClick();
		TestSupport.waitFor(() -> "已绑定".equals(text(bind, R.id.accountbind_qq_state_txt)));
		// Binding QQ must copy the token the server stored into the saved user.
		assertEquals(LoginTest.serverUser(uid).getQqToken(), SharedPreferencesUtil.getUserInfo(bind).getQqToken());

		MobileBindActivity mobileBind = open(bind, R.id.accountbind_tel, MobileBindActivity.class);
		String mobile = TestSupport.newMobile();
		LoginTest.type(mobileBind, R.id.mobilebind_tel_txt, mobile);
		mobileBind.findViewById(R.id.mobilebind_get_checkcode).performClick();
		// The bind takes a new number, its SMS code and a password; afterwards that number and
		// password must log in.
		LoginTest.type(mobileBind, R.id.mobilebind_checkcode_txt, LoginTest.sms(mobile));
		LoginTest.type(mobileBind, R.id.mobilebind_password, "secret1");
		mobileBind.findViewById(R.id.mobilebind_button).performClick();
		TestSupport.waitFor(() -> mobileBind.isFinishing());
		assertEquals(mobile, SharedPreferencesUtil.getUserInfo(bind).getMobile());
		assertTrue(LoginTest.login(mobile, "secret1").isFinishing());
	}

	@Test
	public void eyesDataSavedAndShownAgain() throws Exception {
		loggedIn(TestSupport.newMobile());
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		EyesDataActivity eyes = open(center, R.id.personalcenter_eye_data_btn, EyesDataActivity.class);
		TestSupport.idle(1000);
		LoginTest.type(eyes, R.id.eyesdata_eye_left, "4.8");
		LoginTest.type(eyes, R.id.eyesdata_eye_right, "5.0");
		// A lone dot in a prescription field is refused with the over-10000 toast; 125 is then
		// accepted.
		LoginTest.type(eyes, R.id.eyesdata_eye_light_data11, ".");
		eyes.findViewById(R.id.eyesdata_finish_btn).performClick();
		assertEquals("验光单数据项不能大于10000...", ShadowToast.getTextOfLatestToast());
		LoginTest.type(eyes, R.id.eyesdata_eye_light_data11, "125");
		// The fourth condition box is ticked. The reopened screen must show box 3 ticked and box 0
		// not.
		ViewGroup grid = (ViewGroup) eyes.findViewById(R.id.eyesdata_eyes_status_grid_layout);
		((CheckBox) grid.getChildAt(3)).setChecked(true);
		eyes.findViewById(R.id.eyesdata_finish_btn).performClick();
		TestSupport.waitFor(() -> eyes.isFinishing());
		assertEquals("数据成功保存...", ShadowToast.getTextOfLatestToast());

		EyesDataActivity again = open(center, R.id.personalcenter_eye_data_btn, EyesDataActivity.class);
		// The left eye value is waited for because the saved data is fetched when the screen
		// opens.
		TestSupport.waitFor(() -> text(again, R.id.eyesdata_eye_left).equals("4.8"));
		assertEquals("5.0 125", text(again, R.id.eyesdata_eye_right) + " " + text(again, R.id.eyesdata_eye_light_data11));
		ViewGroup grid2 = (ViewGroup) again.findViewById(R.id.eyesdata_eyes_status_grid_layout);
		assertTrue(((CheckBox) grid2.getChildAt(3)).isChecked());
		assertFalse(((CheckBox) grid2.getChildAt(0)).isChecked());
	}

	/** The avatar popup dims the screen until it closes, by a touch outside it or beside its items, then a crop cancelled. */
	@Test
	public void avatarPopupClosedOutsideOrBesideItsItemsUndimsTheScreen() throws Exception {
		loggedIn(TestSupport.newMobile());
		PersonalDataActivity data = openPersonalData();
		data.findViewById(R.id.personal_avatar_img).performClick();
		// While the popup shows, the window alpha is 0.7; closing the popup must restore it to 1.
		assertEquals(0.7f, data.getWindow().getAttributes().alpha, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// ACTION_OUTSIDE on the popup's root view is how a touch outside a PopupWindow reaches it.
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
		assertEquals(1f, data.getWindow().getAttributes().alpha, 0);

		data.findViewById(R.id.personal_avatar_img).performClick();
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(2).performClick();
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
		// A touch one pixel below the item list's height lands beside the items. It must close the
		// popup as well, while the crop is still pending.
		items.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, items.getHeight() + 1, 0));
		// A cancelled crop returns no data; the screen must handle the null intent and leave the
		// alpha at 1.
		shadowOf(data).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertEquals(1f, data.getWindow().getAttributes().alpha, 0);
	}

	/** The eye conditions given again replace the grid's boxes. */
	@Test
	public void eyesConditionsGivenAgainReplaceTheBoxes() {
		EyesDataActivity eyes = Robolectric.buildActivity(EyesDataActivity.class).setup().get();
		CoGridLayout grid = eyes.findViewById(R.id.eyesdata_eyes_status_grid_layout);
		grid.addItems(Arrays.asList("近视", "散光"));
		// The grid already holds boxes after setup, so exactly two children shows that addItems
		// dropped them first.
		assertEquals(2, grid.getChildCount());
	}

	@Test
	public void eyesDataFetchRefusalIsShown() {
		UserInfo stranger = new UserInfo();
		// The server does not know this uid, so the screen's fetch is refused and the server's
		// message must appear as a toast.
		stranger.setUid("999999999");
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), stranger);
		Robolectric.buildActivity(EyesDataActivity.class).setup();
		TestSupport.waitFor(() -> "您查找的用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackReachesTheServerAndAboutShowsTheVersion() throws Exception {
		loggedIn(TestSupport.newMobile());
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		FeedbackActivity feedback = open(center, R.id.personalcenter_feedback_btn, FeedbackActivity.class);
		// The random UUID makes the text unique, so only this test's feedback can match in
		// console.
		String content = "字太小 " + UUID.randomUUID();
		LoginTest.type(feedback, R.id.feedback_content_txt, content);
		feedback.findViewById(R.id.feedback_button).performClick();
		TestSupport.waitFor(() -> feedback.isFinishing());
		assertEquals("反馈成功...", ShadowToast.getTextOfLatestToast());
		// Console holds one char per byte, so its text is turned back into those bytes and decoded
		// as UTF-8 before the Chinese content can match.
		assertTrue(new String(LoginTest.console.toString().getBytes("ISO-8859-1"), "UTF-8").contains(content));

		AboutUsActivity about = open(center, R.id.personalcenter_about_btn, AboutUsActivity.class);
		assertEquals("v1.0", text(about, R.id.version_txt));
	}
}
