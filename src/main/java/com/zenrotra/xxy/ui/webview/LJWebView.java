package com.zenrotra.xxy.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of webview_activity; WebViewActivity sets it up as a plain WebView.
 */
public class LJWebView extends WebView {

	public LJWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
