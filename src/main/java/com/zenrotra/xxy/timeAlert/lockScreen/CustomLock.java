/*
 * Shows a full-screen overlay window as a custom lock screen and removes it when the user
 * completes the slide. One shared instance, built from the first context passed to getInstance,
 * inflates the layout once, wires the slide listener to unlockScreen and restarts an arrow
 * animation every 300 ms. isLocked makes lockScreen add the view only once before the next unlock,
 * and each unlock broadcasts ACTION_CUSTOM_UNLOCK_COMPLETED, which ScreenStatusReceiver listens
 * for.
 */
package com.zenrotra.xxy.timeAlert.lockScreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.viewComponent.SliderRelativeLayout;

public class CustomLock implements LockScreenImp {

    public static final String ACTION_CUSTOM_UNLOCK_COMPLETED = "ACTION_CUSTOM_UNLOCK_COMPLETED";
    private static final int LOCK_VIEW_FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    private static CustomLock customLock = null;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLockViewLayoutParams;
    private Context context;
    private View mLockView;

    // "向上滑动"动画
    private AnimationDrawable animArrowDrawable;
    /**
     * Reposts itself on the lock view, so once initView schedules it the animation keeps
     * restarting whether or not the screen is locked.
     */
    private Runnable animationDrawableTask = new Runnable() {

        @Override
        public void run() {
            animArrowDrawable.start(); // 每次start方法，默认执行一轮
            mLockView.postDelayed(animationDrawableTask, 300); // 300ms运行一次
        }
    };

    private boolean isLocked; // to check whether the screen is locked
    private SliderRelativeLayout sliderLayout;

    interface OnSlideListener {
        void onSlide();
    }

    /**
     * Later calls ignore their context argument and return the instance bound to the first one.
     */
    public static synchronized CustomLock getInstance(Context context) {
        if (customLock == null) {
            customLock = new CustomLock(context);
        }
        return customLock;
    }

    private CustomLock(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        isLocked = false;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLockViewLayoutParams = new WindowManager.LayoutParams();
        mLockViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // 系统错误窗口类型，显示在其他窗口之上
        mLockViewLayoutParams.flags = LOCK_VIEW_FLAGS;
        initView();
    }

    private void initView() {
        mLockView = LayoutInflater.from(context).inflate(R.layout.layout_lock_screen, null);
        sliderLayout = (SliderRelativeLayout) mLockView.findViewById(R.id.slider_layout);
        sliderLayout.setOnSlideSuccessListener(new SliderRelativeLayout.OnSlideSuccessListener() {
            @Override
            public void onSlideSuccess() {
                unlockScreen();
            }
        });

        // 初始化“向上滑动”动画
        animArrowDrawable = (AnimationDrawable) mLockView.findViewById(R.id.getup_arrow).getBackground();
        mLockView.postDelayed(animationDrawableTask, 300);
    }

    @Override
    public synchronized void lockScreen() {
        // The isLocked check keeps a second lock call from adding the same view again.
        if (mLockView != null && !isLocked) {
            mWindowManager.addView(mLockView, mLockViewLayoutParams);
        }
        isLocked = true;
    }

    @Override
    public synchronized void unlockScreen() {
        if (mWindowManager != null && isLocked) {
            mWindowManager.removeView(mLockView);
        }
        // The broadcast goes out even when nothing was locked.
        Intent intent = new Intent(ACTION_CUSTOM_UNLOCK_COMPLETED);
        context.sendBroadcast(intent);
        isLocked = false;
    }

    /**
     * Only the view inflated in initView has the slide listener and arrow animation attached; a
     * view set here is shown as given.
     */
    public synchronized void setLockView(View view) {
        this.mLockView = view;
    }

    public synchronized void setLockView(int id) {
        this.mLockView = LayoutInflater.from(context).inflate(id, null);
    }
}
