package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (Mob) 2.x QQ platform: QQ's user-info keys, the openid in the avatar path.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nickname", "QQ用户" + userId.substring(0, 4));
        res.put("figureurl_qq_2", "http://images.example/qq/" + userId + "/100");
        return res;
    }
}
