/*
 * Locks the device through DevicePolicyManager, with MyAdminReceiver as the admin component. A
 * single instance shares the static manager, component and context. The first getInstance call
 * builds them and opens the system screen asking the user to activate the admin. lockScreen and
 * resetPassword request activation again when the admin is not active, and act on the device only
 * once it is.
 */
package com.zenrotra.xxy.timeAlert.lockScreen;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SystemLock implements LockScreenImp{

    private SystemLock(){

    }

    private static SystemLock systemLock=null;
    private static DevicePolicyManager devicePolicyManager;
    // 通过ComponentName 来标识 MyAdminReceiver 这个“超级管理员”。
    private static ComponentName componentName; // the admin
    private static Context context;

    /**
     * Every call replaces the stored context, while init and the activation request run only when
     * the first instance is made.
     */
    public static synchronized SystemLock getInstance(@NonNull Context context){
        SystemLock.context=context;
        if(systemLock==null){
            systemLock = new SystemLock();
            if(devicePolicyManager==null){
                init(); // 初始化DevicePolicyManager
                activeManage(); // 设置为活跃管理者
            }
        }
        return systemLock;
    }

    /**
     * 初始化设备策略管理器 和组建：MyAdminReceiver
     */
    private static void init() {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(context, MyAdminReceiver.class);
    }

    /**
     * 设置为活跃管理者
     */
    private synchronized static void activeManage() {
        // 启动设备管理(隐式意图)
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // NEW_TASK lets startActivity work from a context that is not an Activity, such as a
        // receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 权限列表
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
        // 描述(additional explanation)
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "为了保证本App的正常使用以及您的良好体验，请您同意激活（获取）以下权限");
        context.startActivity(intent);
    }

    /**
     * 重置密码
     *
     * @param password 重置的密码字符串
     */
    public boolean resetPassword(String password) {
        boolean result = false;
        try {
            // Only strings that parse as an int go on, so "12a4" returns false here.
            Integer.parseInt(password); // 判断字符串是否为数字
        } catch (Exception e) {
            return result;
        }

        // Exactly four characters are then required: "0420" passes and "12345" returns false.
        if (password.length() == 4) {
            if (devicePolicyManager == null)
                init();

            if (!devicePolicyManager.isAdminActive(componentName)) { // 判断超级管理员是否激活
                activeManage();
                // Reads the state right after the activation screen is requested, before the user
                // has answered it.
                result = devicePolicyManager.isAdminActive(componentName);
            } else {
                // 修改锁屏密码，参数二：重置标志
                result = devicePolicyManager.resetPassword(password, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
            }
        }
        return result;
    }

    /**
     * 设置密码的长度（未实现）
     */
    public void resetPasswordLength(int length){

    }

    /**
     * With the admin inactive this asks for activation instead of locking, so that call leaves the
     * screen unlocked.
     */
    @Override
    public synchronized void lockScreen() {
        // 判断或创建
        if(devicePolicyManager==null)
            init();
        // 判断是否激活
        if(!devicePolicyManager.isAdminActive(componentName))
            activeManage();
        else
            devicePolicyManager.lockNow();// 立即锁屏
    }

    @Override
    public void unlockScreen() {

    }

    /**
     * 取消设备管理员激活
     */
    public void removeDeviceAdmin() {
        // 判断是否激活再删除
        if (devicePolicyManager != null && devicePolicyManager.isAdminActive(componentName))
            devicePolicyManager.removeActiveAdmin(componentName);
    }

}
