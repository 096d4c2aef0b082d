/*
 * Finishes the ProgressActivity passed to the constructor whenever a broadcast reaches this
 * receiver; the context and intent contents are ignored.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrotra.xxy.ui.ProgressActivity;

public class CloseReceiver extends BroadcastReceiver{
	private ProgressActivity mActivity = null;

	public CloseReceiver(ProgressActivity activity){
		this.mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mActivity.finish();
	}
}
