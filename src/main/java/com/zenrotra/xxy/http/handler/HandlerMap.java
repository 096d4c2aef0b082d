/*
 * Process-wide registry of Handlers that any class can reach through the static map, under the
 * string keys declared here.
 */
package com.zenrotra.xxy.http.handler;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class HandlerMap {
	
	//（名字随意取，区分开handler）
	public static final String allNewsKey = "allNewsKey";//最新资讯
	public static final String historyrKey = "historyKey";//浏览记录
	public static final String collectionKey = "collectionKey";
	public static final String loginKey = "loginkey";
	public static final String phoneKey = "phonekey";
	public static final String mainKey = "mainKey";
	public static final String myCouponKey = "myCouponKey";
	public static final String couponDetailKey = "couponDetailKey";
	public static final String memberCardKey = "memberCardKey";
	public static final String personcenterKey = "personcenterKey";
	public static final String userInfoKey = "userInfoKey";
	
	/**
	 * Plain HashMap: putting an existing key replaces its Handler, so the key strings above must
	 * stay distinct from one another.
	 */
	public static Map<String, Handler> handlerMap = new HashMap<String, Handler>();

}
