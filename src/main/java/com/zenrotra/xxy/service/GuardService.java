/*
 * The receiver is registered in onCreate and removed in onDestroy, so it is active exactly while
 * the service exists. The receiver is given the service's handler, and handleMessage turns
 * ALERT_TIME_COMPLETED into a screen lock. onStartCommand does nothing but switch the foreground
 * state and ask to be restarted.
 */
package com.zenrotra.xxy.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.timeAlert.ScreenStatusReceiver;
import com.zenrotra.xxy.timeAlert.lockScreen.CustomLock;
import com.zenrotra.xxy.timeAlert.lockScreen.LockScreenUtil;

/**
 * 守护服务：监听屏幕开关与解锁，用眼时间到了就锁屏提醒休息；
 * 由 ForegroundUtil 启动，extra "foreground_service_status" 为 1 时转为前台服务，为 2 时退出前台。
 */
public class GuardService extends Service {

    private static final String CHANNEL_ID = "guard_service";

    private ScreenStatusReceiver screenStatusReceiver;

    /* 计时线程到时后锁屏 */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored. The handler was built without a Looper, so it runs
            // on the thread that created the service, the main thread.
            if (msg.what == ConstantsValues.ALERT_TIME_COMPLETED) {
                LockScreenUtil.lock(GuardService.this);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        screenStatusReceiver = new ScreenStatusReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(CustomLock.ACTION_CUSTOM_UNLOCK_COMPLETED);
        // 解锁完成的广播由本应用发出，Android 13 起须声明不导出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenStatusReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 为 null
        int status = intent == null ? ConstantsValues.FOREGROUND_DEFAULT
                : intent.getIntExtra(ConstantsValues.FOREGROUND_SERVICE_STATUS, ConstantsValues.FOREGROUND_DEFAULT);
        // Any other status, including FOREGROUND_DEFAULT after a restart, leaves the current
        // foreground state as it is.
        if (status == ConstantsValues.FOREGROUND_SHOW) {
            // Calling this again with the same notification code replaces the shown notification
            // instead of adding a second one.
            startForeground(ConstantsValues.FOREGROUND_NOTIFICATION_CODE, createNotification());
        } else if (status == ConstantsValues.FOREGROUND_HIDE) {
            // The true argument also removes the notification.
            stopForeground(true);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null intent above must be handled.
        return START_STICKY;
    }

    /* 前台服务的通知 */
    private Notification createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists adds no duplicate, so repeating this on every
            // SHOW is harmless. IMPORTANCE_LOW keeps the notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "护眼守护",
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("护眼助手")
                .setContentText("正在守护您的用眼时间")
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(screenStatusReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when it is started.
        return null;
    }
}
