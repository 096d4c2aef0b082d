package com.zenrotra.xxy.em.controller;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zenrotra.xxy.em.model.HXNotifier;

/**
 * 环信SDK的初始化和全局状态。应用启动时创建一次（子类EYEHXSDKHelper）并调用onInit，
 * 之后通过getInstance()取得。
 */
public class HXSDKHelper {
    private static final String TAG = "HXSDKHelper";

    private static HXSDKHelper me = null;

    private HXNotifier notifier = null;
    private volatile boolean isGroupsSyncedWithServer = false;
    private boolean alreadyNotified = false;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 初始化环信SDK和新消息提醒
     */
    public void onInit(Context context) {
        Context appContext = context.getApplicationContext();
        EMChat.getInstance().init(appContext);
        notifier = new HXNotifier();
        notifier.init(appContext);
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public boolean isLogined() {
        return EMChat.getInstance().isLoggedIn();
    }

    public boolean isGroupsSyncedWithServer() {
        return isGroupsSyncedWithServer;
    }

    /**
     * 本应用没有联系人列表，无需同步
     */
    public boolean isContactsSyncedWithServer() {
        return true;
    }

    /**
     * 群组同步后通知SDK可以开始接收事件，只需一次
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }
        EMChat.getInstance().setAppInited();
        alreadyNotified = true;
    }

    /**
     * 在子线程中从服务器获取群组
     */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
                    isGroupsSyncedWithServer = true;
                    callback.onSuccess();
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 群组同步的结果。本应用没有显示群组的界面，只记日志
     */
    public void noitifyGroupSyncListeners(boolean success) {
        Log.d(TAG, success ? "群组同步成功" : "群组同步失败");
    }
}
