/*
 * Drives the friend-relation flow through Robolectric activities against the server that setUp
 * starts. A uid is typed or scanned on RelateFriendActivity, which starts ConfirmRelationActivity
 * with the friend's UserInfo; choosing a role there binds the pair and leads to
 * BindSuccessActivity and then the map. setUp creates two users on the server and saves one as the
 * logged-in user, so screens act as that user unless a test overwrites the saved user. Activities
 * are chained by taking the Intent each one starts and building the next activity from it, with
 * the helper next waiting because lookups finish asynchronously.
 */
package com.zenrotra.xxy.family;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.login.BindSuccessActivity;
import com.zenrotra.xxy.ui.login.ConfirmRelationActivity;
import com.zenrotra.xxy.ui.login.RelateFriendActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.zxing.capture.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.zenrotra.xxy.TestSupport.post;
import static com.zenrotra.xxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelateFriendTest {

	/**
	 * Saved by setUp as the logged-in user, so the relating screens act on its behalf.
	 */
	private UserInfo me;
	/**
	 * Created on the server but not saved locally by setUp; its uid is what gets typed or scanned.
	 */
	private UserInfo friend;

	@Before
	public void setUp() {
		// The server must be running before users can be created on it.
		TestSupport.startServer();
		me = Family.newUser("爸爸");
		friend = Family.newUser("小明");
		// Screens read the current user from preferences, so this must happen before any activity
		// is built.
		SharedPreferencesUtil.putUserInfo(RuntimeEnvironment.getApplication(), me);
	}

	/** Typed uid -> the friend's name on the identity screen -> "I am the parent" -> bind success -> map. */
	@Test
	public void relatesAFriendByUid() {
		RelateFriendActivity relate = Robolectric.buildActivity(RelateFriendActivity.class).setup().get();
		((EditText) relate.findViewById(R.id.relatefriend_uid_txt)).setText(friend.getUid());
		// The lookup of the typed uid runs asynchronously, so next waits for the started activity
		// instead of reading it at once.
		relate.findViewById(R.id.relate_buttom).performClick();
		Intent confirmIntent = next(relate);
		ConfirmRelationActivity confirm = Robolectric.buildActivity(ConfirmRelationActivity.class, confirmIntent)
				.setup().get();
		// The friend's name from the lookup appears in the parent role label, showing the UserInfo
		// came through the Intent.
		assertEquals("我是小明家长", text(confirm, R.id.confirmrelation_friend_txt_0));
		// Choosing the parent role binds the relation; the server check below expects identity "1"
		// for it.
		confirm.findViewById(R.id.role_select_parent_line).performClick();
		Intent successIntent = next(confirm);
		assertEquals(BindSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
		// Confirms the relation was stored on the server, not only that the screen moved on.
		assertTrue(post("/cms/apiuser/getRelationList", "uid", friend.getUid()).contains("\"identity\":\"1\""));

		BindSuccessActivity success = Robolectric.buildActivity(BindSuccessActivity.class, successIntent).setup().get();
		success.findViewById(R.id.bindsuccess_button).performClick();
		Intent map = shadowOf(success).getNextStartedActivity();
		assertEquals(MapBaseShow.class.getName(), map.getComponent().getClassName());
		// The map opens on the new friend, passed as a serializable extra under the same key the
		// confirm screen reads.
		assertEquals(friend.getUid(), ((UserInfo) map.getSerializableExtra("friendUserInfo")).getUid());
	}

	/** My own uid, an unknown uid and an existing relation are refused. */
	@Test
	public void refusesMyselfAnUnknownUidAndASecondRelation() {
		RelateFriendActivity relate = Robolectric.buildActivity(RelateFriendActivity.class).setup().get();
		((EditText) relate.findViewById(R.id.relatefriend_uid_txt)).setText(me.getUid());
		relate.findViewById(R.id.relate_buttom).performClick();
		// Relating to oneself is refused without a server call, so the toast is read at once, with
		// no wait.
		assertEquals("不能关联自己为好友...", ShadowToast.getTextOfLatestToast());
		((EditText) relate.findViewById(R.id.relatefriend_uid_txt)).setText("99999999");
		relate.findViewById(R.id.relate_buttom).performClick();
		// An unknown uid is only refused after the server answers, hence the wait for the toast.
		waitFor(() -> "您查找的用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal may start the confirm screen.
		assertTrue(shadowOf(relate).getNextStartedActivity() == null);

		// Relates the pair directly on the server so the next bind meets an existing relation; the
		// confirm screen is built from a hand-made Intent instead of a lookup.
		Family.relate(me, friend, "1");
		Intent confirmIntent = new Intent().putExtra("friendUserInfo", friend);
		ConfirmRelationActivity confirm = Robolectric.buildActivity(ConfirmRelationActivity.class, confirmIntent)
				.setup().get();
		confirm.findViewById(R.id.role_select_child_line).performClick();
		// The refusal comes back after the role click, so the test waits for the toast.
		waitFor(() -> "TA已经是您的好友".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The friend shows the QR code of the uid; I scan it from the camera and the uid is looked up. */
	@Test
	public void relatesByScanningTheFriendsQrCode() {
		Application app = RuntimeEnvironment.getApplication();
		// Saves the friend as logged in so the QR dialog shows the friend's uid, not mine.
		SharedPreferencesUtil.putUserInfo(app, friend);
		RelateFriendActivity friendScreen = Robolectric.buildActivity(RelateFriendActivity.class).setup().get();
		friendScreen.findViewById(R.id.relatefriend_qrcode_dialog).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's view is an ImageView whose bitmap holds the code; it is kept to paint into
		// a camera frame later.
		Bitmap code = ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap();

		// Switches back to me before building the scanning screen, which reads the current user
		// when created.
		SharedPreferencesUtil.putUserInfo(app, me);
		// Grants camera access before the scan opens the capture screen and its camera.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		RelateFriendActivity relate = Robolectric.buildActivity(RelateFriendActivity.class,
				new Intent().putExtra("relate_friend_from", 1)).setup().get();
		relate.findViewById(R.id.relatefriend_qrcode_scan).performClick();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(relate).getNextStartedActivity()).setup().get();
		// The surface callback is called by hand to open the camera, since no real surface is
		// created here.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
		// Reads the private camera field by reflection to reach its shadow and its preview size.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Sized as a YUV 4:2:0 frame: width*height luminance bytes plus half as many chroma bytes;
		// a 640x480 preview would give 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Copies the code's black pixels into the top-left of the luminance plane as 0 and
				// all else as 255; pixels past the bitmap stay white and the chroma half stays
				// zero.
				boolean dark = x < code.getWidth() && y < code.getHeight() && code.getPixel(x, y) == Color.BLACK;
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Delivers the painted frame as if the camera had produced it, so the capture screen
		// decodes the uid and starts the lookup.
		shadowOf(camera).invokePreviewCallback(frame);
		Intent confirm = next(capture);
		assertEquals(ConfirmRelationActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(friend.getUid(), ((UserInfo) confirm.getSerializableExtra("friendUserInfo")).getUid());
		// A result of 0, the default, would mean the extra was dropped on the way.
		assertEquals(1, confirm.getIntExtra("relate_friend_from", 0));
	}

	/**
	 * Waits until the activity has started something (peek leaves it queued), then takes it off
	 * the queue.
	 */
	private static Intent next(final Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
