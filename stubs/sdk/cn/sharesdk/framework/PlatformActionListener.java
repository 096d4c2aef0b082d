package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (Mob) 2.x: the result of a platform action such as showUser.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
