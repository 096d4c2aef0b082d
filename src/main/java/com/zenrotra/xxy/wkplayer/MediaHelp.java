package com.zenrotra.xxy.wkplayer;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer shared by the inline players of the video list and the full screen player.
 */
public class MediaHelp {
	private static MediaPlayer mPlayer;
	/** Set only when pause() stopped a playing video, so resume() starts nothing else. */
	private static boolean isPause = false;

	public static MediaPlayer getInstance() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		return mPlayer;
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mPlayer != null && isPause) {
			mPlayer.start();
			isPause = false;
		}
	}

	/** A new video was loaded: a pause before it is forgotten. */
	static void clearPause() {
		isPause = false;
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			isPause = false;
		}
	}
}
