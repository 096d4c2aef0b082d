/*
 * Chooses between the custom overlay lock and the device-admin lock by the static lockScreenMode
 * and forwards lock calls to the chosen singleton.
 */
package com.zenrotra.xxy.timeAlert.lockScreen;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenrotra.xxy.common.ConstantsValues;

public class LockScreenUtil {

    // 0 is custom lock，1 is system lock
    public static int lockScreenMode = ConstantsValues.CUSTOM_LOCK;
    private static LockScreenImp lockScreen;

    public static synchronized void lock(Context context) {
        if (lockScreenMode == ConstantsValues.CUSTOM_LOCK) {
            lockScreen = CustomLock.getInstance(context);
        } else if (lockScreenMode == ConstantsValues.SYSTEM_LOCK) {
            lockScreen = SystemLock.getInstance(context);
        }
        // If the mode matches neither constant, the implementation chosen earlier is used, and
        // before any choice the field is null.
        lockScreen.lockScreen();
    }

    public synchronized void unlock() {
        if (lockScreen != null) {
            lockScreen.unlockScreen();
        }
    }

    public static void disableSystemLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mKeyguardLock = keyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard(); // 移除系统锁
    }

    /**
     * The mode stays set after this call, so later lock(context) calls and ScreenStatusReceiver's
     * custom-lock check follow it.
     */
    public static synchronized void lock(Context context, int mode) {
        lockScreenMode = mode;
        lock(context);
    }
}
