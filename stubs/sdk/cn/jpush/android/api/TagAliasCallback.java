package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush (极光推送) 2.x: the result of setting an alias or tags.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
