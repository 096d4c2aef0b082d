/*
 * Makes up the Weibo user info on the device from a locally kept id, while the real ShareSDK
 * fetches it from Weibo.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (Mob) 2.x Sina Weibo platform: Weibo's user-info keys.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("name", "微博用户" + userId.substring(0, 4));
        res.put("avatar_large", "http://images.example/weibo/" + userId + ".jpg");
        res.put("idstr", userId);
        return res;
    }
}
