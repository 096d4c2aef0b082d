package com.zenrotra.xxy.ui.eyeExercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.wkplayer.MediaHelp;
import com.zenrotra.xxy.wkplayer.VideoBean;
import com.zenrotra.xxy.wkplayer.VideoMediaController;
import com.zenrotra.xxy.wkplayer.VideoSuperPlayer;

/**
 * 护目锻炼: the exercise videos, each played inline in its row or full screen in
 * FullVideoActivity, and the entry to the 3D training pictures.
 */
public class VideoListActivity extends ProgressActivity {

	private static final int REQUEST_FULL_VIDEO = 1;

	private static final VideoBean[] VIDEOS = {
			new VideoBean("眼保健操", "http://cdn.example/video/eye_exercise.mp4"),
			new VideoBean("远眺放松操", "http://cdn.example/video/far_look_relax.mp4"),
			new VideoBean("眼球转动训练", "http://cdn.example/video/eyeball_rotation.mp4")};

	private LinearLayout videoListLine;
	/** The row whose player is open, or null. */
	private View playingRow;
	private VideoBean playingVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_activity);
		initTitle();

		findViewById(R.id.exercise_3d_line).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(VideoListActivity.this, Exercise3DActivity.class));
			}
		});

		videoListLine = (LinearLayout) findViewById(R.id.video_list_line);
		for (final VideoBean video : VIDEOS) {
			final View row = LayoutInflater.from(this).inflate(R.layout.video_list_item,
					videoListLine, false);
			((TextView) row.findViewById(R.id.video_title)).setText(video.getTitle());
			row.findViewById(R.id.video_play).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(row, video, 0);
				}
			});
			videoListLine.addView(row);
		}
	}

	private void initTitle() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_txt)).setText("护目锻炼");
	}

	/** Opens the player of row (closing any other) and plays video from position (ms). */
	private void play(View row, final VideoBean video, int position) {
		if (playingRow != null && playingRow != row) {
			closePlayer();
		}
		playingRow = row;
		playingVideo = video;
		row.findViewById(R.id.video_play).setVisibility(View.GONE);
		final VideoSuperPlayer player = (VideoSuperPlayer) row.findViewById(R.id.video_player);
		player.setVisibility(View.VISIBLE);
		player.loadAndPlay(MediaHelp.getInstance(), video.getUrl(), position, true);
		player.setPageType(VideoMediaController.PageType.SHRINK);
		player.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onSwitchPageType() {
				Intent intent = new Intent(VideoListActivity.this, FullVideoActivity.class);
				intent.putExtra("video", video);
				intent.putExtra("position", player.getCurrentPosition());
				startActivityForResult(intent, REQUEST_FULL_VIDEO);
			}

			@Override
			public void onPlayFinish() {
				closePlayer();
			}

			@Override
			public void onCloseVideo() {
				closePlayer();
			}
		});
	}

	/** Hides the open player and shows its row's play button again. */
	private void closePlayer() {
		playingRow.findViewById(R.id.video_player).setVisibility(View.GONE);
		playingRow.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
		playingRow = null;
		playingVideo = null;
	}

	/** Back from full screen: the inline player goes on from where the full screen one stopped. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FULL_VIDEO && resultCode == RESULT_OK && playingRow != null) {
			play(playingRow, playingVideo, data.getIntExtra("position", 0));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaHelp.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaHelp.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaHelp.release();
	}
}
