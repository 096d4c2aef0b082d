package com.zenrotra.xxy.wkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrotra.xxy.R;

/**
 * The control bar under a video: play/pause, time, progress bar and the full screen switch.
 */
public class VideoMediaController extends LinearLayout {

	/** EXPAND is the full screen player, SHRINK the inline one in a list. */
	public enum PageType {
		EXPAND, SHRINK
	}

	/** What the bar asks of its player. */
	public interface MediaControlImpl {
		void onPlayTurn();

		void onPageTurn();

		void onProgressTurn(int position);
	}

	private Button playBtn;
	private TextView timeTxt;
	private SeekBar progressBar;
	private Button pageBtn;
	private MediaControlImpl mediaControl;
	/** While the user drags the bar, the player's progress does not move it. */
	private boolean tracking = false;

	public VideoMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_media_controller, this, true);
		playBtn = (Button) findViewById(R.id.controller_play);
		timeTxt = (TextView) findViewById(R.id.controller_time);
		progressBar = (SeekBar) findViewById(R.id.controller_progress);
		pageBtn = (Button) findViewById(R.id.controller_page);

		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaControl.onPlayTurn();
			}
		});
		pageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaControl.onPageTurn();
			}
		});
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				tracking = false;
				mediaControl.onProgressTurn(seekBar.getProgress());
			}
		});
	}

	public void setMediaControl(MediaControlImpl mediaControl) {
		this.mediaControl = mediaControl;
	}

	public void setPageType(PageType pageType) {
		pageBtn.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
	}

	public void setPlayState(boolean playing) {
		playBtn.setText(playing ? "暂停" : "播放");
	}

	/** Position and duration in milliseconds. */
	public void setProgress(int position, int duration) {
		if (tracking) {
			return;
		}
		progressBar.setMax(duration);
		progressBar.setProgress(position);
		timeTxt.setText(formatTime(position) + "/" + formatTime(duration));
	}

	/** For example 83000 ms gives "01:23". */
	private static String formatTime(int ms) {
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
