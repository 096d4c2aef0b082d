/*
 * Holds one user's profile as Gson reads it from replies, with a getter and setter for each field.
 * It is the item type of UserInfoResponse and UserInfoListResponse. Coded values such as identity,
 * sex, province and city stay text, so callers compare strings or parse them. Any field absent
 * from the reply stays null.
 */
package com.zenrotra.xxy.http.response.loginModel;

import com.zenrotra.xxy.http.response.ApiResponse;

import java.io.Serializable;

/**
 * A user as the server keeps it. Every field is text, numbers included; it is Serializable so it
 * can travel in an Intent.
 */
public class UserInfo extends ApiResponse implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable across compatible field changes. Change it
     * only when older serialized instances must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String uid;  //用户编号
    private String identity;  //身份: 1 家长, 2 孩子
    private String password;  //MD5 密码
    private String mobile;
    private String email;
    /**
     * The third-party tokens are each null when the reply does not carry them, so test for null
     * before use.
     */
    private String wxToken;
    private String qqToken;
    private String wbToken;
    private String deviceToken;
    private String nickName;
    private String headImg;  //头像路径
    private String birthdate;  //yyyy-MM-dd
    private String sex;  //1 男, 2 女
    /**
     * This is an area number kept as text. AreaData.getF_recno is an int, so parse this value
     * before comparing, e.g. "12" becomes 12.
     */
    private String province;  //省份编号
    private String city;  //城市编号
    private String address;

    /**
     * The setters only change this object. Nothing in this class sends the new values to the
     * server.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWxToken() {
        return wxToken;
    }

    public void setWxToken(String wxToken) {
        this.wxToken = wxToken;
    }

    public String getQqToken() {
        return qqToken;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }

    public String getWbToken() {
        return wbToken;
    }

    public void setWbToken(String wbToken) {
        this.wbToken = wbToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
