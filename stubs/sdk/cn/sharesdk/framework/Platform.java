package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK (Mob) 2.x Platform: a sign-in that always succeeds. showUser authorises at
 * once and reports the user-info map of the platform for a user id that stays the same on this
 * device, also across removeAccount: the platform's user here is the same person. Callbacks arrive
 * on the main thread.
 */
public abstract class Platform {
    private static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String getName();

    /** The user-info map this platform returns, with its own keys, for the user with this id. */
    protected abstract HashMap<String, Object> userInfo(String userId);

    /** There is no client app to hand the sign-in to, so the setting changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports the signed-in user's info; the account argument (null: the signed-in user) is not used. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, userInfo(userId()));
                }
            }
        });
    }

    /** Signs out; the next sign-in reaches the same platform user. */
    public void removeAccount(boolean removeCookie) {
    }

    private String userId() {
        String id = prefs().getString(getName(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs().edit().putString(getName(), id).apply();
        }
        return id;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
    }
}
