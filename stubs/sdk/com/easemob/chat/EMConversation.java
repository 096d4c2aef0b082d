package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: the messages exchanged with one user or group, kept in memory
 * while the user is logged in.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}
