package com.easemob;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: receives the chat events it was registered for.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
