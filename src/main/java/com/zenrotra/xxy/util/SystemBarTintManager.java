/*
 * Adds a coloured view at the top of the window's decor view. It stays hidden until
 * setStatusBarTintEnabled(true), and its height follows the top system-window inset, so it sits
 * under the status bar. setStatusBarDarkMode separately toggles the light-status-bar flag, which
 * darkens the status bar icons, and does nothing below API 23.
 */
package com.zenrotra.xxy.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 透明状态栏(FLAG_TRANSLUCENT_STATUS)下，在状态栏后面铺一块颜色
 */
public class SystemBarTintManager {

	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = new View(activity);
		// Starts at zero height; the inset listener supplies the real height.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 0);
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		// As tall as the status bar the window reports
		statusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				// Updates the one shared params object and reapplies it so the new height is laid
				// out.
				params.height = insets.getSystemWindowInsetTop();
				v.setLayoutParams(params);
				return insets;
			}
		});
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	/**
	 * darkmode为true时状态栏图标和文字用深色（Android 6.0起）
	 */
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decorView = activity.getWindow().getDecorView();
			int flags = decorView.getSystemUiVisibility();
			if (darkmode) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				// Clears only this flag and keeps the other system UI flags already set on the
				// decor view.
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(flags);
		}
	}
}
