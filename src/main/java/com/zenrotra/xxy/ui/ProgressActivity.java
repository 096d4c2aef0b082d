/*
 * Activity base that shows a blocking progress dialog while a network request runs, and ends it by
 * back key, timeout or dismissDialog. showDialog raises the shared isLoading flag and starts a
 * watchdog thread. The back-key listener, dismissDialog and the watchdog all read or clear that
 * flag, and may cancel the inherited jsRequest. getInstance lazily keeps one static instance made
 * with the plain constructor.
 */
package com.zenrotra.xxy.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.viewComponent.CustomProgressDialog;
import com.zenrotra.xxy.util.SystemBarTintManager;

public class ProgressActivity extends StartRequestActivity {

	public static ProgressActivity pa;

	public ProgressActivity() {

	}

	public static ProgressActivity getInstance() {
		if (pa == null) {
			pa = new ProgressActivity();
		}
		return pa;
	}

	private CustomProgressDialog progressDialog;
	public boolean isLoading = false;
	/**
	 * Number of one-second polls before the watchdog gives up. The running watchdog rereads this
	 * field on every poll, so setDialogTimeout also changes a wait already in progress.
	 */
	private int	timeoutSeconds = 10;

	/** 点击返回键弹出Loading，关闭对话框 **/
	public void showDialog(Context mContext) {
		// Each call closes a dialog still showing, then builds a new one and replaces the field.
		dismissDialog();
		progressDialog = CustomProgressDialog.createDialog(mContext);
		progressDialog.setTitle("Loading...");
		progressDialog.setMessage("数据请求中... ");
		
 	    progressDialog.setCancelable(false);		//点半退出对话框需要增加按键监听事件，实现如下
  		
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
		        @Override  
		        public boolean onKey(DialogInterface dialog, int keyCode,  
		                KeyEvent event) {  
		            // Only the first back press (repeat count 0) acts: it clears isLoading so the
		            // watchdog stops, cancels the pending request, then closes the dialog.
		            // Returning false leaves the key event unconsumed.
		            if (keyCode == KeyEvent.KEYCODE_BACK 
		            		&& event.getRepeatCount() == 0) {  
		            	if (isLoading){
		            		isLoading = false;
		            		if(jsRequest != null){
		            			jsRequest.cancelRequestTask();
		            		}
		            	}
		            	progressDialog.dismiss();
		            } 
		            return false;  
		        }  
		    }); 
		
		
		// isLoading is raised and the watchdog started only when the new dialog is not already
		// showing. An exception from show is swallowed.
		if (!progressDialog.isShowing()) {
			isLoading = true;
			try{
				progressDialog.show();
			}catch(Exception e){}
			// Watchdog: polls isLoading once a second. If it is still true after timeoutSeconds
			// polls (10 by default, so about 10 s), it cancels the request and shows the timeout
			// toast on the UI thread. It ends once another dialog has replaced its own.
			final CustomProgressDialog dialog = progressDialog;
			new Thread() {
				int currentSecond = 0;
				@Override
				public void run() {
					super.run();
					while(currentSecond < timeoutSeconds){
						if(!isLoading || dialog != progressDialog){
							return;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						currentSecond++;
					}
					// Checked again after the loop because the dialog may have been dismissed or
					// replaced during the last sleep.
					if(!isLoading || dialog != progressDialog){
						return;
					}
					
					if(jsRequest != null){
						jsRequest.cancelRequestTask();
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissDialog();
							ToastManager.showToast(mContext, "网络加载超时...");
						}
					});
					
				}
			}.start();

		}
	}
	
	public void setDialogTimeout(int seconds){
		timeoutSeconds = seconds;
	}

	/**
	 * Clearing isLoading first makes a running watchdog exit at its next poll, even if the dialog
	 * was never shown.
	 */
	public void dismissDialog() {
		isLoading = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setStateBarColor(R.color.home_title_bg);
	}
	
	/**
	 * Below API 19 nothing happens. Otherwise the status bar is made translucent and tinted with
	 * the given color resource in dark mode.
	 */
	protected void setStateBarColor(int resid){
		if(Build.VERSION.SDK_INT >= 19){
			Window win = getWindow(); 
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS; 
			win.setAttributes(winParams); 
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(resid);
			tintManager.setStatusBarDarkMode(true, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy already cancels jsRequest; this then closes any dialog still up.
		dismissDialog();

	}

}
