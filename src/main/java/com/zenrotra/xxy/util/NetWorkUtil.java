/*
 * Builds page URLs for encyclopedia articles and disease details. It also reports connectivity
 * through ConnectivityManager and TelephonyManager: whether any network is active, whether Wi-Fi
 * or mobile data is connected, and a label for the current network type. All methods are static
 * and independent, and each queries the system services on its own.
 */
package com.zenrotra.xxy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetWorkUtil {

	public static String geneEncycloDetailUrl(String recno, String uid) {
		// The uid parameter is added only when uid is non-null and non-empty. For example, recno
		// "12" with uid null gives ...f_recno=12, and uid "7" gives ...f_recno=12&uid=7. Values
		// are appended without encoding.
		return uid == null || uid.equals("") ? "http://www.eyecare-app.example/cms/views/baike/apiArticle.jsp?f_recno=" + recno : "http://www.eyecare-app.example/cms/views/baike/apiArticle.jsp?f_recno="
				+ recno + "&uid=" + uid;
	}

	public static String geneDieaseDetailUrl(String f_illno, int type) {
		// type is appended as a decimal integer.
		return "http://www.eyecare-app.example/cms/views/ill/illData.jsp?illNo=" + f_illno + "&type=" + type;
	}

	/**
	 * A null context gives false. Otherwise the result is true only when there is active network
	 * info and it reports isAvailable; isConnected is not checked.
	 */
	public static boolean hasNetwork(Context mContext) {
		boolean available = false;
		if (mContext == null) {
			return false;
		}
		ConnectivityManager mConnectivity = null;
		NetworkInfo mNetworkInfo = null;
		mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivity.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			available = mNetworkInfo.isAvailable();
		}
		return available;
	}

	/**
	 * Wi-Fi is checked before mobile, and each must be both available and connected. Any
	 * exception, including one from a null context, yields false.
	 */
	public static boolean hasDataConnection(Context mContext) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprsInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
				Log.d("net", "has wifi connection");
				return true;
			} else if (gprsInfo != null && gprsInfo.isAvailable() && gprsInfo.isConnected()) {
				Log.d("net", "has mobile connection");
				return true;
			} else {
				Log.d("net", "no data connection");
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Checks only isConnected on the Wi-Fi info. A null context is not guarded here.
	 */
	public static boolean isWifiConnection(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			Log.d("net", "wifi is connected");
			return true;
		}
		return false;
	}

	/**
	 * Returns "no network" unless the active network is available, and "WIFI" for Wi-Fi. Other
	 * networks are classed by the telephony network type, for example HSPA gives "3G" and LTE
	 * gives "4G". Unlisted codes fall to the default label.
	 */
	public static String getNetworkType(Context mContext) {
		String netType = "no network";
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else {
				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = telephonyManager.getNetworkType();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					netType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4G";
					break;
				default:
					netType = "unkonw network";
					break;
				}
			}
		}

		return netType;

	}

}
