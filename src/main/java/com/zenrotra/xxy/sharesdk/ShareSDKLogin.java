/*
 * Runs a third-party login through ShareSDK for the platform named at construction and reports the
 * outcome to one listener. showLogin shows a toast, fetches the Platform, requests the user
 * profile and attaches a callback, and each callback becomes a listener call with the platform
 * name and a status message. On success the raw profile map goes through acquireNecessaryInfo,
 * which picks nickname, avatar and open id by platform. removeAuthors clears stored accounts for
 * QQ, WeChat and Weibo.
 */
package com.zenrotra.xxy.sharesdk;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.login.model.ThirdElement;

import java.util.HashMap;

/**
 * 我们在进行第三方应用登录的时候，需自己手动创建一个Platform对象，而创建Platform对象前，我们就需要知道该Platform所对应的名称，
 * 名称为某个具体第三方平台对象的getName(),或对应的Class() 类，如微信登录需要填写的是 Wechat.NAME 或
 * Wechat.class，QQ登录，需要填写的是QQ.NAME 或QQ.class ，而微博登录，需要填写的是SinaWeibo.class 或
 * SinaWeibo.NAME。
 */
public class ShareSDKLogin {

    private Context context;
    // 所需获取授权的第三方平台名称
    private String platformName;
    /**
     * May be null or replaced at any time; every callback checks it before use, so with no
     * listener the result is dropped.
     */
    private OnFinishedLoginListener listener;

    public ShareSDKLogin(@NonNull Context context, @NonNull String platformName,
                         OnFinishedLoginListener onFinishedLoginListener) {
        this.context = context;
        this.platformName = platformName;
        this.listener = onFinishedLoginListener;
    }

    public void setOnFinishedLoginListener(OnFinishedLoginListener listener) {
        this.listener = listener;
    }

    public void showLogin() {

        ToastManager.showToast(context, "正在授权，请稍候...");
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.SSOSetting(false);
        /* we listen the 'onComplete' method，that is call when auth successful. */
        // 视所需要得到的权限不同，系统调起的授权页不同，如微信好友授权页，或微博好友授权页：
        platform.showUser(null);
        // All three callbacks read the listener field when they fire, so a listener set later
        // through setOnFinishedLoginListener receives the result.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (listener != null) {
                    listener.onFinishedLogin(platform.getName(), "第三方请求错误，请重试...", null);
                }
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A null map starts a new showLogin round, but execution falls through, so the
                // listener is also called with the null element that acquireNecessaryInfo returns
                // for it.
                if (res == null) { // if auth failed,retry to auth
                    showLogin();
                }
                if (listener != null) {
                    ThirdElement element = acquireNecessaryInfo(platform.getName(), res);
                    listener.onFinishedLogin(platform.getName(), "第三方登录成功...", element);
                }
            };

            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onFinishedLogin(platform.getName(), "第三方登录已取消...", null);
                }
            };

        });
    }

    /**
     * Returns null when res is null, and an empty ThirdElement for a platform name other than the
     * three checked. Every key read for the matched platform must be present, since toString is
     * called on the lookup result.
     */
    private ThirdElement acquireNecessaryInfo(String platformName, HashMap<String, Object> res) {
        ThirdElement ret = null;
        if (res != null) {
            ret = new ThirdElement();
            if (QQ.NAME.equals(platformName)) {
                ret.setNickname(res.get("nickname").toString());
                String minAvatar = res.get("figureurl_qq_2").toString();
                ret.setAvatar(minAvatar);
                // The open id is taken from the avatar URL rather than from a map key.
                String openId = splitToOpenId(minAvatar);
                ret.setOpenId(openId);
            } else if (SinaWeibo.NAME.equals(platformName)) {
                ret.setNickname(res.get("name").toString());
                ret.setAvatar(res.get("avatar_large").toString());
                ret.setOpenId(res.get("idstr").toString());
            } else if (Wechat.NAME.equals(platformName)) {
                ret.setNickname(res.get("nickname").toString());
                ret.setAvatar(res.get("headimgurl").toString());
                ret.setOpenId(res.get("openid").toString());
            }
        }
        return ret;
    }

    private String splitToOpenId(String minAvatar) {
        int index = minAvatar.lastIndexOf("/");
        String parentPath = minAvatar.substring(0, index);
        return parentPath.substring(parentPath.lastIndexOf("/") + 1, parentPath.length());
    }

    /**
     * Static, so it needs no login object; forceRemoved is passed unchanged to each platform's
     * removeAccount.
     */
    public static void removeAuthors(Context mContext, boolean forceRemoved) {
        Platform plat = ShareSDK.getPlatform(mContext, QQ.NAME);
        plat.removeAccount(forceRemoved);
        plat = ShareSDK.getPlatform(mContext, Wechat.NAME);
        plat.removeAccount(forceRemoved);
        plat = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        plat.removeAccount(forceRemoved);
    }

    /**
     * msg is a ready-made status text; thirdElement is null on error and cancel, and also on
     * completion when the result map was null.
     */
    public interface OnFinishedLoginListener {
        void onFinishedLogin(String platformName, String msg, ThirdElement thirdElement);
    }
}
