/*
 * Starts GuardService and switches it between shown and hidden foreground states by sending it
 * start intents.
 */
package com.zenrotra.xxy.util;

import android.content.Context;
import android.content.Intent;

import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.service.GuardService;

public class ForegroundUtil {

	private static Context context;

	/**
	 * 初始化守护服务，并默认启动守护服务
	 * 
	 * @param context
	 */
	public static void initForegroundService(Context context) {
		// The context is stored in a static field before the service is started.
		ForegroundUtil.context = context;
		Intent intent = new Intent(context, GuardService.class);
		context.startService(intent);
	}

	/**
	 * 修改守护服务状态
	 * 
	 * @param context
	 * @param isRunning
	 */
	public static void changeForegroundState(Context context, boolean isRunning) {
		Intent intent = new Intent(context, GuardService.class);
		// Each call sends a fresh start intent whose FOREGROUND_SERVICE_STATUS extra is
		// FOREGROUND_SHOW when running and FOREGROUND_HIDE otherwise.
		if (isRunning) {
			intent.putExtra(ConstantsValues.FOREGROUND_SERVICE_STATUS, ConstantsValues.FOREGROUND_SHOW);
		} else {
			intent.putExtra(ConstantsValues.FOREGROUND_SERVICE_STATUS, ConstantsValues.FOREGROUND_HIDE);
		}
		context.startService(intent);
	}
}
