/*
 * Holds the shared string keys and int codes used by the chat features: message attribute names,
 * identifiers for fixed list items, and chat type values.
 */
package com.zenrotra.xxy.em;

public class Constants {
    public static final String ACCOUNT_REMOVED = "account_removed";

    // 扩展消息类型
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";

    /**
     * Single, group and chat room conversations use the distinct codes 1, 2 and 3.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
}
