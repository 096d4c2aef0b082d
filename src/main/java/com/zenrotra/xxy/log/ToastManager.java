/*
 * Shows short toasts for fixed network messages or for any given text, and turns server error
 * codes into Chinese messages. Only showToast keeps its toast in the static field, so it can
 * cancel that one. The four fixed-message helpers are never tracked and can't be cancelled by it.
 */
package com.zenrotra.xxy.log;

import android.content.Context;
import android.widget.Toast;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;

/**
 * Static helpers for short toasts; each call builds a new Toast from the given context, so that
 * context must be valid at the time of the call. showToast cancels the toast it showed last.
 */
public class ToastManager {

	/**
	 * Holds the toast that showToast displayed most recently. It is null until the first showToast
	 * call.
	 */
	private static Toast toast = null;

	/**
	 * Each of the fixed-message helpers looks up its string resource through the given context and
	 * shows it at once.
	 */
	public static void TimeutToast(Context mContext) {
		Toast.makeText(mContext, mContext.getString(R.string.network_timeout),
				Toast.LENGTH_SHORT).show();
	}

	public static void NetWorkErrorToast(Context mContext) {
		Toast.makeText(mContext, mContext.getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

	public static void ErrorRequestToast(Context mContext) {
		Toast.makeText(mContext,
				mContext.getString(R.string.network_error_reuqest),
				Toast.LENGTH_SHORT).show();
	}

	public static void TokenDisableToast(Context mContext) {
		Toast.makeText(mContext,
				mContext.getString(R.string.network_tokendisable),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出Toast
	 *
	 * @param mContext
	 * @param toastString
	 */
	public static void showToast(Context mContext, String toastString) {
		if (toast == null) {
			toast = Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT);
		} else {
			// Cancelling the previous toast first makes the new text replace it right away instead
			// of waiting behind it.
			toast.cancel();
			toast = Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * 服务端返回错误代码转成对应中文类型
	 *
	 * @param errorCode
	 * @return
	 */
	public static String errorType(int errorCode) {
		String errorString;
		// Any code not listed falls to the default branch, which returns the same text as the
		// unknown-error case.
		switch (errorCode) {
			case ConstantsValues.NET_REQUEST_PARAMS_ERROR:
				errorString = "传入的参数有误";
				break;
			case ConstantsValues.NET_REQUEST_UNKNOWN_ERROR:
				errorString = "未知错误";
				break;
			case ConstantsValues.NET_REQUEST_DATE_FORMAT_ERROR:
				errorString = "参数日期格式不正确";
				break;
			case ConstantsValues.NET_REQUEST_UID_OR_PASSWORD_ERROR:
				errorString = "用户名不存在或密码错误";
				break;
			case ConstantsValues.NET_REQUEST_TEL_ILLEGAL_ERROR:
				errorString = "手机号码不合法";
				break;
			case ConstantsValues.NET_REQUEST_TEL_REGISTERED_ERROR:
				errorString = "手机号码已经注册";
				break;
			case ConstantsValues.NET_REQUEST_ALREADY_FRIEND_ERROR:
				errorString = "TA已经是您的好友";
				break;
			case ConstantsValues.NET_REQUEST_UID_NOT_EXIST_ERROR:
				errorString = "您查找的用户不存在";
				break;
			default:
				errorString = "未知错误";
				break;
		}
		return errorString;
	}
}
