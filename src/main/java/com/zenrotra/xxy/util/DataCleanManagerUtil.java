/*
 * Clears every preference file found in the app's shared_prefs directory, opening each one by name
 * and clearing it through the SharedPreferences editor. Does nothing when the directory cannot be
 * listed.
 */
package com.zenrotra.xxy.util;

import android.content.Context;

import java.io.File;

public class DataCleanManagerUtil {

	/**
	 * 清空本应用的所有SharedPreferences（/data/data/包名/shared_prefs下的每个文件）。
	 * Cleared through the SharedPreferences API so instances already loaded see it too.
	 */
	public static void cleanSharedPreference(Context context) {
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			// Only .xml files map to a preference name: "settings.xml" is opened as "settings".
			if (name.endsWith(".xml")) {
				name = name.substring(0, name.length() - ".xml".length());
				context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
			}
		}
	}
}
