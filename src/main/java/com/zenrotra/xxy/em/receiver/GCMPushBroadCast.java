/*
 * Receives a push broadcast and stops it from propagating. It then looks up the pushed message by
 * its msgid extra, and its conversation by the from extra, in the local chat store.
 */
package com.zenrotra.xxy.em.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class GCMPushBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context mContext, Intent intent) {

        Log.i("info", "gcmpush onreceive");
        // abortBroadcast only takes effect for an ordered broadcast, where it keeps lower-priority
        // receivers from getting this one.
        abortBroadcast();
        String msgId = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");

        // 从本地获取该条消息及所属会话
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
    }


}
