/*
 * Handles an incoming-call broadcast. It returns at once when the helper reports no logged-in
 * user; otherwise it reads the caller's username and the call type from the intent extras and logs
 * that a call arrived.
 */
package com.zenrotra.xxy.em.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.zenrotra.xxy.em.EYEHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!EYEHXSDKHelper.getInstance().isLogined()){
            return;
        }
        // 拨打方username
        String from = intent.getStringExtra("from");

        // call type
        String type = intent.getStringExtra("type");

        EMLog.d("CallReceiver", "app received a incoming call");
    }

}
