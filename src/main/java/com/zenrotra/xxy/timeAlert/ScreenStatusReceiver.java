/*
 * Ties screen events to the usage timer and the custom lock. Screen off stops any running count
 * and, in custom-lock mode, shows the lock overlay. An unlock starts a fresh CountTimeThread whose
 * completion message goes to the Handler passed in. The overlay's unlock broadcast starts counting
 * only when no keyguard is showing, while ACTION_USER_PRESENT covers unlocking through the system
 * keyguard.
 */
package com.zenrotra.xxy.timeAlert;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.timeAlert.lockScreen.CustomLock;
import com.zenrotra.xxy.timeAlert.lockScreen.LockScreenUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

// 监听屏幕的开启和锁屏
public class ScreenStatusReceiver extends BroadcastReceiver {

    /**
     * Holds only the latest thread; an older one is stopped through setRunnning before being
     * replaced.
     */
    private CountTimeThread countTimeThread;
    private Handler handler;

    public ScreenStatusReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 屏幕点亮时不做处理
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if (countTimeThread != null) {
                countTimeThread.setRunnning(false);
            }
            // 当屏幕灭了，开始锁屏
            if (LockScreenUtil.lockScreenMode == ConstantsValues.CUSTOM_LOCK) {
                CustomLock.getInstance(context).lockScreen();
            }
        } else if (action.equals(CustomLock.ACTION_CUSTOM_UNLOCK_COMPLETED)) {
            // While a keyguard is still up, counting waits for ACTION_USER_PRESENT instead, so one
            // unlock does not start two counts.
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // 如果手机没有设置锁屏
            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                // 若用户解锁，那么就开始计时
                startCount(context);
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) { // 如果有设置，若用户解锁，那么就开始计时
            startCount(context);
        }
    }

    /**
     * Each unlock stops the running count, creates a new thread and overwrites the field. The
     * duration is reread from preferences every time.
     */
    private void startCount(Context context) {
        if (countTimeThread != null) {
            countTimeThread.setRunnning(false);
        }
        countTimeThread = new CountTimeThread(handler);
        // setTotalSecond writes a static field, so the new duration also applies to a thread still
        // winding down.
        countTimeThread.setTotalSecond(SharedPreferencesUtil.getAlertTime(context));
        countTimeThread.setRunnning(true);
        countTimeThread.start();
    }

}
