package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for EaseMob (环信) SDK 2.x: its logger, here android.util.Log.
 */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
