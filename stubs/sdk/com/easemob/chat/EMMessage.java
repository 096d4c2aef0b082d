package com.easemob.chat;

import java.util.UUID;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: a chat message. Only text messages travel through the stub
 * server; the other types exist because the app switches over them.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public Direct direct;
    String msgId;
    String from;
    String to;
    long msgTime;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message from the logged-in user. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.msgId = UUID.randomUUID().toString();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** The receiver: a user name, or a group id for group messages. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    /** The messages of this stand-in carry no attributes, so the default is returned. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return defaultValue;
    }
}
