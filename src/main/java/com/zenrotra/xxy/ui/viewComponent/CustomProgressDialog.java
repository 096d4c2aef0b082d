/*
 * Dialog showing the custom_progress_dialog layout. Create it with createDialog: setMessage looks
 * up its text view in that layout, and the plain constructor sets no content.
 */
package com.zenrotra.xxy.ui.viewComponent;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenrotra.xxy.R;

/**
 * 加载中对话框：转圈进度条加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		TextView txtMessage = (TextView) findViewById(R.id.custom_progress_dialog_message);
		txtMessage.setText(message);
	}
}
