package com.easemob.chat;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: the body of a text message.
 */
public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
