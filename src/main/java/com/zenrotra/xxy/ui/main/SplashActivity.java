package com.zenrotra.xxy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.StartRequestActivity;

/**
 * 启动页：非首次启动时由欢迎界面进入，稍等片刻后进入主界面
 */
public class SplashActivity extends StartRequestActivity {

    private static final int SPLASH_TIME = 2000; // 启动页停留时间(毫秒)

    private Handler handler = new Handler();
    private Runnable goMainTask = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        handler.postDelayed(goMainTask, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 启动页被返回键关闭时不再进入主界面
        handler.removeCallbacks(goMainTask);
    }
}
