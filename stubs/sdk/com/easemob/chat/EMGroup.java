package com.easemob.chat;

import java.util.List;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: a chat group as the stub server keeps it.
 */
public class EMGroup {
    private final String groupId;
    private final List<String> members;

    EMGroup(String groupId, List<String> members) {
        this.groupId = groupId;
        this.members = members;
    }
}
