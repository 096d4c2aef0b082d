/*
 * Reacts to the chat SDK's connection events. When a connection comes up and groups are already
 * synced, it tells the shared helper that events may be delivered. Otherwise it fetches groups
 * first. That fetch's success notifies the group-sync listeners and, once contacts are synced too,
 * enables event delivery. On disconnect it passes the error to the Handler given at construction
 * as a message code for the Handler's owner to act on.
 */
package com.zenrotra.xxy.em.listener;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.util.NetUtils;
import com.zenrotra.xxy.em.controller.HXSDKHelper;

public class MyConnectionListener implements EMConnectionListener {

	 private Context mContext;
    private Handler handler;

	public MyConnectionListener(Context mContext,Handler handler){
        this.mContext = mContext;
        this.handler =handler;
    }

	@Override
	public void onConnected() {
		// in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events
		boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
		if (groupSynced) {
			// The readiness notification runs on a separate new thread rather than on the SDK's
			// callback thread.
			new Thread() {
				@Override
				public void run() {
					HXSDKHelper.getInstance().notifyForRecevingEvents();
				}
			}.start();
		} else if (!groupSynced) {
			asyncFetchGroupsFromServer();
		}
	}

	@Override
	public void onDisconnected(final int error) {
		// Posting moves the work onto the Handler's looper thread. dispatchMessage then calls
		// handleMessage directly there instead of queuing again, so the message is handled before
		// the runnable returns.
		handler.post(new Runnable() {
			public void run() {
				// Error -1023 maps to what 2001 and -1014 to 2011. Any other code gives 2012 when
				// NetUtils reports a network and 2013 when it does not. Every branch attaches the
				// same text, so the Handler can tell the cases apart only by what.
				if(error == -1023){
                    handler.dispatchMessage(handler.obtainMessage(2001,"显示帐号已经被移除"));
                    Log.d("MyConnectionListener", "显示帐号已经被移除");
                }else if (error == -1014) {
                    handler.dispatchMessage(handler.obtainMessage(2011,"显示帐号已经被移除"));
                    Log.d("MyConnectionListener", "显示帐号已经被移除");
				}else {
					if (NetUtils.hasNetwork(mContext)){
                        handler.dispatchMessage(handler.obtainMessage(2012,"显示帐号已经被移除"));
                        Log.d("MyConnectionListener", "显示帐号已经被移除");
                    }else{
                        handler.dispatchMessage(handler.obtainMessage(2013,"显示帐号已经被移除"));
                        Log.d("MyConnectionListener", "显示帐号已经被移除");
                    }
				}
			}
		});

	}

	/**
	 * sync groups from server
	 */
	static void asyncFetchGroupsFromServer(){
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack(){

			@Override
			public void onSuccess() {
				HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

				// Event delivery is enabled only once contacts are synced as well. On a failed
				// fetch the listeners get false and nothing is retried here.
				if(HXSDKHelper.getInstance().isContactsSyncedWithServer()){
					HXSDKHelper.getInstance().notifyForRecevingEvents();
				}
			}

			@Override
			public void onError(int code, String message) {
				HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);
			}

			@Override
			public void onProgress(int progress, String status) {}

		});
	}

}
