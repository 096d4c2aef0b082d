/*
 * Wraps several SharedPreferences files: the guide-finished flag, per-version guide flags for the
 * main and eyesight screens, the alert time, and the logged-in user's profile. Per-version flags
 * are keyed by the app version name. The static version field is filled only by the two guide
 * getters, so in a process a getter must run before its matching setter. putUserInfo writes each
 * profile field under its own key; getUserInfo rebuilds the profile only when uid exists;
 * clearUserInfo erases the whole file.
 */
package com.zenrotra.xxy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;

public class SharedPreferencesUtil {

	/**
	 * Version name cached by the guide getters and reused by the setters as their key.
	 */
	private static String version;

	/**
	 * getGuideParameter 判断是否已完成引导
	 * 
	 * @param context
	 */
	public static boolean getGuideParameter(Context context) {
		SharedPreferences sp = context.getSharedPreferences("GUIDE_FINISH_STATE", Context.MODE_PRIVATE);
		// Defaults to false when the flag was never set.
		return sp.getBoolean("isGuideFinish", false);
	}

	/**
	 * setIsGuideFinished 设置引导完成状态
	 * 
	 * @param context
	 * @param isGuideFinished
	 */
	public static void setIsGuideFinished(Context context, boolean isGuideFinished) {
		SharedPreferences sp = context.getSharedPreferences("GUIDE_FINISH_STATE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isGuideFinish", isGuideFinished);
		// apply writes to disk asynchronously, while the in-memory value is visible at once.
		editor.apply();
	}

	/**
	 * getMainGuideStatus 判断当前版本是否已完成主界面引导
	 * 
	 * @param context
	 */
	public static boolean getMainGuideStatus(Context context) {
		// Keyed by version name, so after an update to a new version name this reads false and the
		// guide shows again.
		version = StringUtil.getAppVersionName(context);
		SharedPreferences sp = context.getSharedPreferences("mainGuideStatus", Context.MODE_PRIVATE);
		return sp.getBoolean(version, false);
	}

	/**
	 * setMainGuideFinish 设置主界面引导已完成
	 * 
	 * @param context
	 */
	public static void setMainGuideFinish(Context context) {
		SharedPreferences sp = context.getSharedPreferences("mainGuideStatus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Uses the version cached by the last getter call.
		editor.putBoolean(version, true);
		editor.apply();
	}

	public static boolean getEyeSightGuideStatus(Context context) {
		version = StringUtil.getAppVersionName(context);
		SharedPreferences sp = context.getSharedPreferences("eyeSightGuide", Context.MODE_PRIVATE);
		return sp.getBoolean(version, false);
	}

	public static void setEyeSightGuideFinish(Context context) {
		SharedPreferences sp = context.getSharedPreferences("eyeSightGuide", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Uses the version cached by the last getter call.
		editor.putBoolean(version, true);
		editor.apply();
	}

	public static int getAlertTime(Context context) {
		int delay = 0;
		try {
			// Reads through a package context for the app's own package. A missing key gives
			// ALERT_TIME_DEFAULT; if the package lookup fails, 0 is returned instead.
			delay = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences("XXY_TIME_ALERT", Context.MODE_PRIVATE)
					.getInt("alert_time", ConstantsValues.ALERT_TIME_DEFAULT);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return delay;
	}

	public static void putAlertTime(Context context, int time) {
		try {
			// Uses the same file and key that getAlertTime reads. If context creation fails, the
			// write is skipped apart from the printed stack trace.
			SharedPreferences sharedPreferences = context
					.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences("XXY_TIME_ALERT", Context.MODE_PRIVATE);
			sharedPreferences.edit().putInt("alert_time", time).apply();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储用户信息
	 * 
	 * @param mContext
	 */
	public static void putUserInfo(Context mContext, UserInfo userInfo) {
		SharedPreferences sp = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// On a SharedPreferences editor, putString with null acts as remove. So a null uid here
		// erases the key, and getUserInfo then returns null.
		editor.putString("uid", userInfo.getUid())
				.putString("identity", userInfo.getIdentity())
				.putString("password", userInfo.getPassword())
				.putString("mobile", userInfo.getMobile())
				.putString("email", userInfo.getEmail())
				.putString("wxToken", userInfo.getWxToken())
				.putString("qqToken", userInfo.getQqToken())
				.putString("wbToken", userInfo.getWbToken())
				.putString("deviceToken", userInfo.getDeviceToken())
				.putString("nickName", userInfo.getNickName())
				.putString("headImg", userInfo.getHeadImg())
				.putString("birthdate", userInfo.getBirthdate())
				.putString("sex", userInfo.getSex())
				.putString("province", userInfo.getProvince())
				.putString("city", userInfo.getCity())
				.putString("address", userInfo.getAddress()).apply();
	}

	/**
	 * 清除用户信息
	 * 
	 * @param mContext
	 */
	public static void clearUserInfo(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
		// Removes every key, including uid, so getUserInfo returns null afterwards.
		sp.edit().clear().apply();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param mContext
	 */
	public static UserInfo getUserInfo(Context mContext) {
		UserInfo userInfo = null;
		SharedPreferences sp = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		// Only the presence of uid decides whether a UserInfo is returned; every other field may
		// be null.
		if (uid != null) {
			userInfo = new UserInfo();
			userInfo.setUid(uid);
			userInfo.setIdentity(sp.getString("identity", null));
			userInfo.setPassword(sp.getString("password", null));
			userInfo.setMobile(sp.getString("mobile", null));
			userInfo.setEmail(sp.getString("email", null));
			userInfo.setWxToken(sp.getString("wxToken", null));
			userInfo.setQqToken(sp.getString("qqToken", null));
			userInfo.setWbToken(sp.getString("wbToken", null));
			userInfo.setDeviceToken(sp.getString("deviceToken", null));
			userInfo.setNickName(sp.getString("nickName", null));
			userInfo.setHeadImg(sp.getString("headImg", null));
			userInfo.setBirthdate(sp.getString("birthdate", null));
			userInfo.setSex(sp.getString("sex", null));
			userInfo.setProvince(sp.getString("province", null));
			userInfo.setCity(sp.getString("city", null));
			userInfo.setAddress(sp.getString("address", null));
		}
		return userInfo;
	}
}
