/*
 * Stateless static helpers that read the app's version name, check external storage and size a
 * ListView to its rows. Others convert dp to pixels, check phone numbers and passwords, and map
 * login platform names to numeric codes. The rest convert between server strings and display or
 * list values.
 */
package com.zenrotra.xxy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 应用版本名（manifest的versionName），取不到时为""
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 按各行高度设置ListView的高度，使其在ScrollView中完整显示
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Measures rows at the list's laid-out width so wrapped text gets its real height; before
		// layout the width is unconstrained.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider per gap between rows: three 50 px rows with 2 px dividers give 150 + 4
		// = 154.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel before truncation: 11 dp at density 1.5 is 16.5,
		// giving 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 0到max-1之间的随机数
	 */
	public static int createRandomNumber(int max) {
		return new Random().nextInt(max);
	}

	/**
	 * 显示引导层，点击引导层上的控件交给界面（context须实现View.OnClickListener）处理
	 */
	public static void executeGuide(Context context, View... guideViews) {
		for (View view : guideViews) {
			view.setVisibility(View.VISIBLE);
			// The cast throws ClassCastException when the context is not a View.OnClickListener.
			view.setOnClickListener((View.OnClickListener) context);
		}
	}

	/**
	 * 11位大陆手机号：1开头，第二位3-9
	 */
	public static boolean isMobileNO(String mobile) {
		// The anchors and \d{9} require exactly 11 digits, so a 12-digit string, or one starting
		// with 12, fails.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码长度不能低于6位
	 */
	public static boolean isCorrectPwd(String pwd) {
		return pwd != null && pwd.length() >= 6;
	}

	/**
	 * ShareSDK平台名转成服务器的userType：手机号为1，QQ为2，微信为3，新浪微博为4，其他为0
	 */
	public static int generatePlatformType(String platformName) {
		// Matching is exact and case-sensitive; any other name, including null, gives 0.
		if ("QQ".equals(platformName)) {
			return 2;
		} else if ("Wechat".equals(platformName)) {
			return 3;
		} else if ("SinaWeibo".equals(platformName)) {
			return 4;
		}
		return 0;
	}

	/**
	 * null或"null"（JSON空值）显示为空字符串
	 */
	public static String parseNullToNullStr(String str) {
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * "[0,2,5]" -> [0, 2, 5]；空值或格式不对时为空列表
	 */
	public static List<Integer> makeToList(String jsonArray) {
		List<Integer> list = new ArrayList<Integer>();
		// Null, empty and the text "null" yield an empty list without parsing.
		if (jsonArray == null || jsonArray.length() == 0 || "null".equals(jsonArray)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getInt(i));
			}
		} catch (JSONException e) {
			// On a parse error or a non-integer element the list keeps the numbers read before it,
			// so "[1,x]" gives [1].
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * [0, 2, 5] -> "[0,2,5]"
	 */
	public static String makeToJsonArray(List<Integer> list) {
		return new JSONArray(list).toString();
	}

	/**
	 * "1990-05-12" -> {1990, 5, 12}（月份从1起）；不是日期时为null
	 */
	public static int[] parseDate(String date) {
		if (date == null) {
			return null;
		}
		// With find, ^ anchors only the start, so trailing text is ignored: "1990-05-12 08:00:00"
		// gives {1990, 5, 12}. Values are not range-checked.
		Matcher m = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(date.trim());
		if (!m.find()) {
			return null;
		}
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)) };
	}

	public static String toBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * 补足两位："3" -> "03"
	 */
	public static String getTwo(String value) {
		// Pads to two characters only: "3" becomes "03", "" becomes "0", and longer strings pass
		// unchanged.
		return value.length() < 2 ? "0" + value : value;
	}

	public static String getTwo(int value) {
		return getTwo(String.valueOf(value));
	}

	/**
	 * 界面时间转服务器时间："20:00" -> "20:00:00"
	 */
	public static String formatTime(String time) {
		return time + ":00";
	}

	/**
	 * 服务器时间转界面时间："20:00:00" -> "20:00"
	 */
	public static String splitTime(String time) {
		if (time == null || time.length() < 5) {
			return time;
		}
		return time.substring(0, 5);
	}

	/**
	 * 今日得分对应的提示语
	 */
	public static String getHintTxt(int score) {
		// Clamps the score to 0..100 and takes 90 percent with integer division: 85 gives 76, and
		// anything above 100 gives 90.
		int percent = Math.max(0, Math.min(score, 100)) * 9 / 10;
		return "击败了全国" + percent + "%的用户";
	}
}
