/*
 * Listens for broadcasts and reacts only to a package being replaced, writing a message to the log
 * and to standard output.
 */
package com.zenrotra.xxy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppInstallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        context.getPackageManager();
        String action = intent.getAction();

        // Every other action falls through without any effect.
        if(action.equals(Intent.ACTION_PACKAGE_REPLACED))
        {
            intent.getData().getSchemeSpecificPart();
            Log.e("=======================AppInstallReceiver:","收到替换应用广播");
            System.out.print("收到替换应用广播");
        }
    }
}
