package com.zenrotra.xxy.common;

import java.util.Timer;

public class StaticValues {
	// 屏幕适配
	public static int width = 480;
	public static int height = 800;
	/**
	 * One Timer is shared by the whole process, and its single thread runs every scheduled task in
	 * turn.
	 */
	public static Timer timer = new Timer();
	public static String token;
	public static int page = 0;
	public static final int pagesize = 10;
	
	public static boolean isShowRecordDialog = false;
	
	public static String emFromUserName;
}
