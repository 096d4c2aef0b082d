package com.zenrotra.xxy.timeAlert.lockScreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理员接收器，SystemLock 通过它申请设备管理权限。
 */
public class MyAdminReceiver extends DeviceAdminReceiver {

}
