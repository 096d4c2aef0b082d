/*
 * Drives the exercise screens under Robolectric by clicking a view, picking up the intent that
 * screen started through next, and building the target activity from it. The video test keeps one
 * MediaPlayer from MediaHelp playing across a list row and the full-screen activity. It moves both
 * lifecycles by hand in a fixed order: pause the list, set up the full screen, hand its result
 * back, then resume the list. The other two tests check that the 3D picture opens and closes, and
 * that a game's description and web address are right.
 */
package com.zenrotra.xxy.exercise;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.TestSupport;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.ui.eyeExercise.Exercise3DActivity;
import com.zenrotra.xxy.ui.eyeExercise.Full3DActivity;
import com.zenrotra.xxy.ui.eyeExercise.FullVideoActivity;
import com.zenrotra.xxy.ui.eyeExercise.VideoListActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.visionGame.VisionGameDescActivity;
import com.zenrotra.xxy.ui.visionGame.VisionGameTypeActivity;
import com.zenrotra.xxy.ui.webview.WebViewActivity;
import com.zenrotra.xxy.wkplayer.MediaHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exercise videos (inline, full screen), the 3D pictures and the vision games, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

	/** The screen that activity started last, created and shown. */
	private static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call to next sees the
		// following start; if nothing was started it is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Comparing class names fails with a readable message when the click opened a different
		// screen than expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands its extras to the new activity; setup runs it
		// through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void aVideoPlaysInItsRowAndFullScreenAndGoesOnWhereItWas() {
		TestSupport.startServer();
		// The shadow player only prepares sources it has info for; 60000 ms is the duration (shown
		// as 01:00) and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/video/far_look_relax.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_vision_exercise_relay).performClick();
		ActivityController<VideoListActivity> list = next(main, VideoListActivity.class);
		// Index 1 is the list's second row, whose title is checked next.
		View row = ((LinearLayout) list.get().findViewById(R.id.video_list_line)).getChildAt(1);
		assertEquals("远眺放松操", ((TextView) row.findViewById(R.id.video_title)).getText());
		row.findViewById(R.id.video_play).performClick();
		TestSupport.idle(3000);
		MediaPlayer player = MediaHelp.getInstance();
		assertTrue(player.isPlaying());
		// The total reads 01:00 from the 60000 ms duration; the elapsed part may land anywhere
		// from 00:01 to 00:03 after the idle, which the pattern allows.
		assertTrue(((TextView) row.findViewById(R.id.controller_time)).getText().toString().matches("00:0[1-3]/01:00"));

		row.findViewById(R.id.controller_page).performClick();
		// The full screen is started for a result, and its intent carries the playback position
		// under "position".
		Intent intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		// The list is paused before the full screen is set up, in the order a device would run
		// them.
		list.pause();
		ActivityController<FullVideoActivity> full = Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
		TestSupport.idle(2000);
		int position = player.getCurrentPosition();
		// Playback went on past the handed-over position instead of starting again from it.
		assertTrue(position > intent.getIntExtra("position", 0));
		// A pause and resume of the full screen must leave the shared player playing and not
		// rewind it.
		full.pause().resume();
		TestSupport.idle(100);
		assertTrue(player.isPlaying() && player.getCurrentPosition() >= position);

		full.get().findViewById(R.id.controller_page).performClick();
		assertTrue(full.get().isFinishing());
		full.pause();
		// receiveResult delivers the full screen's result intent to the list with RESULT_OK, as
		// the framework would after finish.
		shadowOf(list.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(full.get()).getResultIntent());
		list.resume();
		TestSupport.idle(100);
		// Back in the row, the same player is still playing at or after the full-screen position.
		assertTrue(player.isPlaying() && player.getCurrentPosition() >= position);
		list.pause().stop().destroy();
	}

	@Test
	public void the3DPictureOpensFullScreenAndClosesOnATap() {
		// No server is started here; this path uses only local screens and resources.
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
		list.findViewById(R.id.exercise_3d_line).performClick();
		Exercise3DActivity pictures = next(list, Exercise3DActivity.class).get();
		pictures.findViewById(R.id.exercise3d_pic_2).performClick();
		Full3DActivity full = next(pictures, Full3DActivity.class).get();
		ImageView picture = full.findViewById(R.id.full_3d_img);
		// The full screen shows the same mipmap as the thumbnail tapped, pic_2 for pic_2.
		assertEquals(R.mipmap.exercise3d_pic_2, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// The window takes touches, so the tap below reaches the picture on a device too.
		assertEquals(0, full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		picture.performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void aGameIsDescribedAndOpensAtItsAddress() {
		TestSupport.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shield_eye_training_btn).performClick();
		VisionGameTypeActivity games = next(main, VisionGameTypeActivity.class).get();
		games.findViewById(R.id.game_desc_two).performClick();
		VisionGameDescActivity desc = next(games, VisionGameDescActivity.class).get();
		// The description screen's title is the string resource of the second game.
		assertEquals(desc.getString(R.string.vision_game_desc_title_two), ((TextView) desc.findViewById(R.id.game_desc_title)).getText());

		// The game opens from its own line on the games screen, not from the description.
		games.findViewById(R.id.game_two_line).performClick();
		WebViewActivity game = next(games, WebViewActivity.class).get();
		// The web view must have loaded exactly the address gameMap holds for this game's name.
		assertEquals(ConstantsValues.VisonGame.gameMap.get("一笔画"),
				shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The title bar is hidden while a game is shown.
		assertEquals(View.GONE, game.findViewById(R.id.title_line).getVisibility());
	}
}
