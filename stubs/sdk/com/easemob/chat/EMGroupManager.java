package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseMob (环信) SDK 2.x EMGroupManager: the logged-in user's groups, kept on the stub
 * server (/easemob/groups). A message to a group goes to all its other members.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups are not stored on the device, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        EMChatManager manager = EMChatManager.getInstance();
        JSONArray items = manager.call("groups", "token", manager.getToken()).optJSONArray("groups");
        List<EMGroup> groups = new ArrayList<EMGroup>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONArray memberItems = item.optJSONArray("members");
            List<String> members = new ArrayList<String>();
            for (int j = 0; j < memberItems.length(); j++) {
                members.add(memberItems.optString(j));
            }
            groups.add(new EMGroup(item.optString("groupId"), members));
        }
        return groups;
    }
}
