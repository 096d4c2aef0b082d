package com.zenrotra.xxy.timeAlert.lockScreen;

/**
 * Shared lock and unlock contract for the custom overlay lock and the device-admin system lock.
 */
public interface LockScreenImp {

    void lockScreen();

    void unlockScreen();

}
