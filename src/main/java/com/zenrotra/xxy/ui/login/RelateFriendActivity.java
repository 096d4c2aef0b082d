/*
 * Lets the current user relate a friend by typed ID or by scanning a QR code, and can show the
 * user's own uid as a QR code. A typed ID must be non-empty and differ from the stored user's uid;
 * it is then looked up with a USER_INFO request. The handler receives the reply, forwards the
 * friend's UserInfo and the relate_friend_from value to ConfirmRelationActivity, and closes this
 * screen. relate_friend_from is read once in onCreate and passed to both the scan and the confirm
 * screens.
 */
package com.zenrotra.xxy.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.zxing.capture.CaptureActivity;
import com.zenrotra.xxy.zxing.encoding.QRcodeUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 关联好友页面
 */
public class RelateFriendActivity extends ProgressActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private EditText txtUid;
	private LinearLayout imgQRcodeScan;
	private LinearLayout imgQRcodeDialog;
	private Button btnRelate;
	private Context mContext;
	private int relateFrom;
	private String currentUid;
	private UserInfo friendUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relate_friend);
		mContext = this;
		relateFrom = getIntent().getIntExtra("relate_friend_from", 0);
		// Needs user info already stored, since the result of getUserInfo is used directly.
		currentUid = SharedPreferencesUtil.getUserInfo(mContext).getUid();
		initTitle();
		initViews();
		initEvents();
	}
	private void initTitle(){
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_txt);
		// initEvents later replaces this listener with the activity itself, whose onClick also
		// finishes on R.id.back.
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					finish();
				}
		});
		title.setText("\u5173\u8054\u597d\u53cb");
	}
	
	private void initViews(){
		txtUid = (EditText) findViewById(R.id.relatefriend_uid_txt);
		imgQRcodeScan = (LinearLayout) findViewById(R.id.relatefriend_qrcode_scan);
		imgQRcodeDialog = (LinearLayout) findViewById(R.id.relatefriend_qrcode_dialog);
		btnRelate = (Button) findViewById(R.id.relate_buttom);
	}
	
	private void initEvents(){
		back.setOnClickListener(this);
		btnRelate.setOnClickListener(this);
		imgQRcodeScan.setOnClickListener(this);
		imgQRcodeDialog.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relate_buttom:
				if(txtUid.getText().toString().equals("")){
					ToastManager.showToast(mContext, "\u8bf7\u8f93\u5165\u597d\u53cbID");
					return;
				}
				String ruid = txtUid.getText().toString();
				// Comparing with the stored uid blocks relating the user to themself before any
				// request is sent.
				if(ruid.equals(currentUid)){
					ToastManager.showToast(mContext, "\u4e0d\u80fd\u5173\u8054\u81ea\u5df1\u4e3a\u597d\u53cb...");
					return;
				}
				if(!ruid.equals("")){
					List<NameValuePair> params = RequestEntityFactory.getInstance().getUserInfoEntity(ruid);
					startNetRequest(params, ConnectionConstant.USER_INFO_REQUEST,handler, this);
				}
				break;
			case R.id.relatefriend_qrcode_scan:
				// relateFrom is forwarded so the scan screen keeps the same origin value.
				startActivity(new Intent(mContext,CaptureActivity.class).putExtra("relate_friend_from", relateFrom));
				break;
			case R.id.relatefriend_qrcode_dialog:
				// Shows the current user's uid as a QR code for a friend to scan.
				QRcodeUtil.showQRDialog(mContext, currentUid);
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	private Handler handler = new Handler(){
		@TargetApi(16)
		@Override
		public void handleMessage(Message msg) {
			String result=null;
			switch(msg.what){
			case HandlerValues.HANDLER_USER_INFO_SUCCESS:
				friendUserInfo = (UserInfo) msg.obj;
				// A null UserInfo does nothing, so the screen stays open with no message.
				if(friendUserInfo != null){
					Intent confirmRelationIntent = new Intent(RelateFriendActivity.this, ConfirmRelationActivity.class);
					confirmRelationIntent.putExtra("friendUserInfo", friendUserInfo);
					confirmRelationIntent.putExtra("relate_friend_from", relateFrom);
					startActivity(confirmRelationIntent);
					finish();
				}
				break;
			case HandlerValues.HANDLER_FALI://错误信息
				result=(String)msg.obj;
				// msg.obj must be a numeric string; Integer.valueOf parses it into the code passed
				// to ToastManager.errorType.
				ToastManager.showToast(mContext, ToastManager.errorType(Integer.valueOf(result)));
				break;
			}
		}
	};
}
