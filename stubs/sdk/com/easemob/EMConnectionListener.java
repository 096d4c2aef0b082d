package com.easemob;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: told when the link to the chat server comes up or goes down.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
