/*
 * Wraps the chat SDK's account registration, login, connection listening and logout. Registration
 * and login report their outcome as a Message sent to the caller's Handler. The Message carries a
 * HandlerValues code in what and a display string in obj, so the caller's handleMessage chooses
 * the UI response. Registration runs on the calling thread and posts its result before returning.
 * Login returns immediately, and its success work runs on the activity's UI thread before the
 * handler is notified.
 */
package com.zenrotra.xxy.em;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.zenrotra.xxy.common.HandlerValues;

/**
 * 登录并配置环信环境
 */
public class EMBaseConfig {
    /**
     * 注册
     */
    public static void registerAccount(final Context mContext,
                                       final Handler handler, final String username, final String pwd) {
        try {
            // Reaches the next line only after the server has created the account. Any failure
            // arrives as EaseMobException and skips the success message.
            EMChatManager.getInstance().createAccountOnServer(username, pwd);
            Log.d("main", "注册聊天服务器成功！");
            handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_REGISTER_SUCCESS, "注册成功 "));
        } catch (final EaseMobException e) {
            // Each of the three listed error codes sends its own what value and message. Any other
            // code falls through to HANDLER_REGISTER_FAILED.
            int errorCode = e.getErrorCode();
            if (errorCode == -1001) {
                handler.sendMessage(handler
                        .obtainMessage(HandlerValues.HANDLER_NONETWORK_ERROR, "网络异常，请检查网络！"));
            } else if (errorCode == -1015) {
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_USER_ALREADY_EXISTS, "用户已存在！"));
            } else if (errorCode == -1021) {
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_UNAUTHORIZED, "注册失败，无权限！ "));
            } else {
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_REGISTER_FAILED, "注册失败 "));
            }
        }
    }

    /**
     * 登陆 用户名 密码
     */
    public static void loginEM(final Activity activity, final Handler handler, final String username, final String pwd) {
        // login returns at once and calls back later, so loginEM finishes before any result
        // reaches the handler.
        EMChatManager.getInstance().login(username, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before HANDLER_LOGIN_SUCCESS is sent, so the
                // handler can rely on them already being in memory.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 加载所有群组到内从中
                        EMGroupManager.getInstance().loadAllGroups();
                        // 加载所有会话到内存中，包括最近的聊天
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("main", "登陆聊天服务器成功！");
                        handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_LOGIN_SUCCESS, "登陆成功"));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", message);
                // Only the SDK's message text is logged. The handler gets the same
                // HANDLER_LOGIN_FAILER message whatever the error code.
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_LOGIN_FAILER, "登陆失败"));
            }

        });
    }

    /**
     * 连接监听
     */
    public void addConnectionListener(final Activity activity) {
        // Unlike register and login, this is an instance method, so callers need an EMBaseConfig
        // object. The given activity supplies the UI thread and the network check used on
        // disconnect.
        EMChatManager.getInstance().addConnectionListener(
                new EMConnectionListener() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onDisconnected(final int error) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error == -1023 || error == -1014 || !NetUtils.hasNetwork(activity)) {

                                }
                            }
                        });
                    }
                });
    }

    /**
     * 退出账号
     */
    public void logoutEM() {
        // logout runs asynchronously, so logoutEM returns before logout completes and sends the
        // caller no result.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String status) {

            }
        });
    }
}
