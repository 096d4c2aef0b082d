/*
 * Makes up the WeChat user info on the device from a locally kept id, while the real ShareSDK
 * fetches it from WeChat.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (Mob) 2.x WeChat platform: WeChat's user-info keys.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nickname", "微信用户" + userId.substring(0, 4));
        res.put("headimgurl", "http://images.example/wechat/" + userId + ".png");
        res.put("openid", userId);
        return res;
    }
}
