/*
 * Formats today's date in the device time zone as zero-padded year-month-day.
 */
package com.zenrotra.xxy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 当天日期，如 2016-01-28
	 */
	public static String currentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
