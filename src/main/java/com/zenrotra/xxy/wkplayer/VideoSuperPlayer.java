package com.zenrotra.xxy.wkplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * A video player view: the picture, a status text, a close button and a VideoMediaController.
 * It plays through the MediaPlayer handed to loadAndPlay (MediaHelp's shared one), so only the view
 * that loaded last drives it. A video already in FileCache plays from the file; otherwise it streams
 * from its address and is saved to the cache in the background.
 */
public class VideoSuperPlayer extends RelativeLayout {

	/** What the player tells the screen that shows it. */
	public interface VideoPlayCallbackImpl {
		void onSwitchPageType();

		void onPlayFinish();

		void onCloseVideo();
	}

	/** The view that loaded the shared player last. */
	private static VideoSuperPlayer current;
	/** Addresses being saved to the cache, so that no video is fetched twice at once. */
	private static final Set<String> caching = new HashSet<String>();

	private TextView statusTxt;
	private VideoMediaController controller;
	private Surface surface;

	private MediaPlayer player;
	private boolean autoPlay;
	private boolean prepared = false;
	/** The position to report while the player has none: the start, or where it was closed. */
	private int lastPosition = 0;
	private VideoPlayCallbackImpl callback;

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (current == VideoSuperPlayer.this && prepared) {
				controller.setProgress(player.getCurrentPosition(), player.getDuration());
				postDelayed(this, 500);
			}
		}
	};

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_super_player, this, true);
		TextureView textureView = (TextureView) findViewById(R.id.video_texture);
		statusTxt = (TextView) findViewById(R.id.video_status);
		controller = (VideoMediaController) findViewById(R.id.video_controller);

		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
				surface = new Surface(st);
				if (current == VideoSuperPlayer.this) {
					player.setSurface(surface);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
			}

			/**
			 * The shared player is not touched here: by now another view has loaded it, or the
			 * screen has released it.
			 */
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
				surface.release();
				surface = null;
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture st) {
			}
		});

		findViewById(R.id.video_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastPosition = getCurrentPosition();
				if (current == VideoSuperPlayer.this) {
					prepared = false;
					removeCallbacks(progressTask);
					player.reset();
				}
				callback.onCloseVideo();
			}
		});

		controller.setMediaControl(new VideoMediaController.MediaControlImpl() {
			@Override
			public void onPlayTurn() {
				if (current != VideoSuperPlayer.this || !prepared) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				controller.setPlayState(player.isPlaying());
			}

			@Override
			public void onPageTurn() {
				callback.onSwitchPageType();
			}

			@Override
			public void onProgressTurn(int position) {
				if (current == VideoSuperPlayer.this && prepared) {
					player.seekTo(position);
				}
			}
		});
	}

	/**
	 * Loads url into player and plays it from position (ms) once prepared; with autoPlay false it
	 * stops there until the play button is pressed.
	 */
	public void loadAndPlay(MediaPlayer player, String url, int position, boolean autoPlay) {
		current = this;
		this.player = player;
		this.autoPlay = autoPlay;
		prepared = false;
		lastPosition = position;
		MediaHelp.clearPause();
		removeCallbacks(progressTask);
		controller.setPlayState(false);
		statusTxt.setText("加载中…");
		statusTxt.setVisibility(View.VISIBLE);

		player.reset();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				statusTxt.setVisibility(View.GONE);
				if (lastPosition > 0) {
					mp.seekTo(lastPosition);
				}
				if (VideoSuperPlayer.this.autoPlay) {
					mp.start();
				}
				controller.setPlayState(VideoSuperPlayer.this.autoPlay);
				post(progressTask);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				removeCallbacks(progressTask);
				controller.setProgress(mp.getDuration(), mp.getDuration());
				controller.setPlayState(false);
				callback.onPlayFinish();
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showError();
				return true;
			}
		});
		try {
			player.setDataSource(cachedSource(url));
			if (surface != null) {
				player.setSurface(surface);
			}
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			showError();
		}
	}

	public int getCurrentPosition() {
		if (current == this && prepared) {
			lastPosition = player.getCurrentPosition();
		}
		return lastPosition;
	}

	public void setPageType(VideoMediaController.PageType pageType) {
		controller.setPageType(pageType);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	private void showError() {
		prepared = false;
		removeCallbacks(progressTask);
		player.reset();
		statusTxt.setText("播放失败");
		statusTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * The cached file when FileCache has the whole video; otherwise url, and the video is saved to
	 * the cache on a background thread.
	 */
	private static String cachedSource(final String url) {
		File file = FileCache.getInstance().getCacheFile(url);
		if (file == null) {
			return url;
		}
		synchronized (caching) {
			if (file.length() > 0 && !caching.contains(url)) {
				return file.getAbsolutePath();
			}
			if (!caching.add(url)) {
				return url;
			}
		}
		new Thread() {
			@Override
			public void run() {
				FileCache fileCache = FileCache.getInstance();
				InputStream is = fileCache.getInputStream(url);
				fileCache.writeToFile(is, url);
				synchronized (caching) {
					caching.remove(url);
				}
			}
		}.start();
		return url;
	}
}
