/*
 * Turns the whole number typed into an EditText, 0 to 12, into an angle in degrees shown in a
 * TextView, while other entries show 0° and a toast. Only afterTextChanged does work: it rereads
 * the trimmed field text instead of using its Editable argument, and it keeps the parsed number in
 * a static field.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class EditChagedListener implements TextWatcher {
	private final TextView mOutputTxt;
	private final EditText mInputTxt; 
	
	private String mInputStr;
	/**
	 * Static, so shared by every instance; it holds -1 after unparsable input and keeps its last
	 * value when the field is blank.
	 */
	public static int mInputNum;

	private final Context mContext;
	public EditChagedListener(Context context, EditText inputTxt,
			TextView outputTxt) {
		this.mContext = context;
		this.mInputTxt = inputTxt;
		this.mOutputTxt = outputTxt;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!"".equals(mInputTxt.getText().toString().trim())) {
			mInputStr = mInputTxt.getText().toString().trim();
			try {
				mInputNum = Integer.parseInt(mInputStr);
			} catch (NumberFormatException e) {
				// A lone minus sign or a number too long for an int is out of range too.
				mInputNum = -1;
			}
			// Example: input 4 shows 120°, while 13 or -1 reaches the else branch.
			if (mInputNum <= 12 && mInputNum >= 0) {
				// each step of the 0-12 input is 30 degrees
				mOutputTxt.setText(mInputNum * 30 + "°");
				System.out.print("mOutputTxt:"+mOutputTxt);
			} else {
				mOutputTxt.setText("0°");
				Toast.makeText(mContext.getApplicationContext(), 
						"请输入0-12之间的整数", Toast.LENGTH_SHORT).show();
			}
		} else {
			mOutputTxt.setText("0°");
		}
	}
}
