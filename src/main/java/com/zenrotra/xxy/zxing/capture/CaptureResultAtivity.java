/*
 * Shows the scan result passed in the launching Intent's "result" extra.
 */
package com.zenrotra.xxy.zxing.capture;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;

public class CaptureResultAtivity extends ProgressActivity {
	TextView scanResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_capture_result);
		scanResult = (TextView) findViewById(R.id.scan_result);
		// Requires the Intent to carry extras; without them getExtras() returns null and this line
		// throws.
		String result = this.getIntent().getExtras().getString("result");
		scanResult.setText(result);
	}

}
