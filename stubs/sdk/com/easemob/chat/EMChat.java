package com.easemob.chat;

import android.content.Context;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: the SDK entry. The stand-in talks to the stub server named by
 * the system property xxy.domain and needs no other set-up.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /** Events flow to the listeners from login on, so there is nothing to release here. */
    public void setAppInited() {
    }
}
