/*
 * Plays a video full screen in landscape, starting from a position given by the caller. The
 * position is written back into the activity's own Intent on pause and read again on resume, so
 * playback continues where it stopped. finish returns the current position to the caller as the
 * result, and the player callbacks close the screen when playback ends or the view is closed.
 */
package com.zenrotra.xxy.ui.eyeExercise;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.wkplayer.MediaHelp;
import com.zenrotra.xxy.wkplayer.VideoBean;
import com.zenrotra.xxy.wkplayer.VideoMediaController;
import com.zenrotra.xxy.wkplayer.VideoSuperPlayer;

public class FullVideoActivity extends ProgressActivity {

    private VideoSuperPlayer mVideo;
    private VideoBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen);
        mVideo = (VideoSuperPlayer) findViewById(R.id.video);
    }

    @Override
    public void finish() {
        // Every way out, callbacks included, goes through finish, so the caller always gets a
        // "position" result with RESULT_OK.
        Intent intent=new Intent();
        intent.putExtra("position",mVideo.getCurrentPosition());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving into getIntent is what lets onResume restart from here instead of from the
        // caller's original position.
        getIntent().putExtra("position", mVideo.getCurrentPosition());
        MediaHelp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, where onPause left the position. The starting Intent must
        // carry extras, or this throws; a missing "position" gives 0.
        info = (VideoBean) this.getIntent().getExtras().getSerializable("video");
        int position = this.getIntent().getExtras().getInt("position");

        Log.d("VideoPosition", "全屏位置：" + position);

        // A new playback callback is set on every resume, replacing the one from the previous
        // resume.
        mVideo.loadAndPlay(MediaHelp.getInstance(), info.getUrl(), position, true);
        mVideo.setPageType(VideoMediaController.PageType.EXPAND);
        mVideo.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                // The orientation is fixed to landscape in onCreate, so a page-type switch here
                // normally closes the screen.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    finish();
                }
            }

            @Override
            public void onPlayFinish() {
                finish();
            }

            @Override
            public void onCloseVideo() {
                finish();
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume has loaded the video, so resuming the shared player happens once
        // loading has been requested.
        MediaHelp.resume();
    }
}
