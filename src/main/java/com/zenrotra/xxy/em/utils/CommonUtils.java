/*
 * Wraps the chat SDK for the rest of the app: it builds a short preview of a message, reports the
 * class of the foremost activity, registers and logs in accounts, logs out, and sends text
 * messages. Registration and login report their outcomes to a caller-supplied Handler as
 * HandlerValues what codes with a text payload. The static chatType is shared state that sendText
 * reads to pick both the conversation type and the message's chat type. It must therefore be set
 * before a send, and it stays set for later sends.
 */
package com.zenrotra.xxy.em.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.em.Constants;

import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Holds Constants.CHATTYPE_SINGLE until a caller changes it. sendText treats any value other
     * than the group or chatroom constants as single chat.
     */
    public static int chatType = Constants.CHATTYPE_SINGLE;//默认是单聊

    /**
     * Returns a one-line preview chosen by message type. For example, a received location from
     * user1 gives "[user1 location]", a sent one gives "[my location]" and an image gives
     * "[Picture]". Unhandled types log an error and give an empty string.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = "[%1$s location]";
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = "[my location]";
                }
                break;
            case IMAGE: // 图片消息
                digest = "[Picture]";
                break;
            case VOICE:// 语音消息
                digest = "Voice";
                break;
            case VIDEO: // 视频消息
                digest = "[Video]";
                break;
            case TXT: // 文本消息
                // A text message whose is_voice_call attribute is true gets a prefix, so the body
                // "hello" becomes "[Voice call]hello". A missing attribute counts as false.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = "[Voice call]" + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = "[file]";
                break;
            default:
                EMLog.e(TAG, "error, unknow type");
                return "";
        }

        return digest;
    }

    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
                .getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }else
            return "";
    }

    /**
     * 根据用户名注册聊天服务器账号
     * @param mContext  上下文
     * @param username    用户名
     * @param pwd      密码
     */

    public static void registerAccount(Context mContext,final Handler handler,String username,String pwd){
        // createAccountOnServer reports failure by throwing, so the success message is sent only
        // when it returns normally. The error code picks the failure what: -1001 network error,
        // -1015 user exists, -1021 unauthorized, and any other code the generic failure.
        try {
            EMChatManager.getInstance().createAccountOnServer(username, pwd);
            Log.d("main", "注册聊天服务器成功！");
            handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_REGISTER_SUCCESS, "注册成功 "));
        } catch (EaseMobException e) {
            //注册失败
            int errorCode = e.getErrorCode();
            if (errorCode == -1001) {
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_NONETWORK_ERROR, "网络异常，请检查网络！"));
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
     *     根据用户账号登陆聊天服务器
     * @param mContext   上下文，须为Activity
     * @param username    用户名
     * @param pwd          密码
     */
    public static void loginEM(Context mContext,final Handler handler,String username, String pwd) {
        // mContext must be an Activity, or the cast throws ClassCastException before login starts.
        final Activity activity = (Activity) mContext;
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(username, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // On success, groups and conversations are loaded on the UI thread and the result
                // is only logged. The Handler hears only about failure, as HANDLER_LOGIN_FAILER.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // ** manually load all local groups and conversations
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();

                        Log.e("main", "登陆聊天服务器成功！");
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("main", "登陆聊天服务器失败 "+message);
                handler.sendMessage(handler.obtainMessage(HandlerValues.HANDLER_LOGIN_FAILER, "登陆失败" ));
            }
        });

    }

    /*
    *  退出EM
    *
     */
    public void logoutEM(){

        // Unlike the other helpers this is an instance method, and its callbacks are empty, so the
        // logout outcome reaches no caller.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        }) ;
    }

    /**
     * 发送文本消息
     * */
    public static void sendText(Context mContext,final String content,final  String toUsername){
        // Group maps to GroupChat, chatroom to ChatRoom, and any other chatType to Chat.
        // toUsername must be a username or a group id to match.
        EMConversation conversation = EMChatManager.getInstance().getConversationByType(toUsername, chatType == Constants.CHATTYPE_GROUP
                ? EMConversation.EMConversationType.GroupChat : chatType == Constants.CHATTYPE_CHATROOM
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat);


        // Empty content sends nothing, and null content throws NullPointerException here.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            //如果是群聊，设置chattype,默认是单聊
            if (chatType == Constants.CHATTYPE_GROUP) {
                // Single chat keeps the message's default chat type.
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == Constants.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            }

            // The message is added to the conversation before sendMessage, so it is stored locally
            // whatever the send result. The callbacks only log success or failure.
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(toUsername);
            // 把messgage加到conversation中
            conversation.addMessage(message);
            //发送消息

            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//回调

                @Override
                public void onSuccess() {

                    Log.e("消息发送成功","toUsername:"+toUsername+" content:"+content);


                }

                @Override
                public void onError(int code, String error) {
                    Log.e("消息发送失败","toUsername:"+toUsername+" content:"+content);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

}
