package com.easemob;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: the callback of an asynchronous call (login, logout, send).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
