package com.zenrotra.xxy.ui.login.model;

/**
 * What a QQ, WeChat or Weibo sign-in gives back: nickname, avatar URL and the platform's open id.
 */
public class ThirdElement {
    private String nickname;
    private String avatar;
    private String openId;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
