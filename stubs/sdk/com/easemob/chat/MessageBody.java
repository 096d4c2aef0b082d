package com.easemob.chat;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: the body of a chat message; this stand-in carries text only.
 */
public abstract class MessageBody {
}
