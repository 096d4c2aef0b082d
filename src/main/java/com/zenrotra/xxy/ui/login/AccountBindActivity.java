/*
 * Lets the signed-in user link a phone number, QQ or WeChat account, and shows which ones are
 * already linked. Link state comes from the user info cached by SharedPreferencesUtil, which
 * initDatas reads on every resume and after each refresh. Tapping an unlinked phone row opens
 * MobileBindActivity. Tapping unlinked QQ or WeChat starts a ShareSDKLogin, whose callback
 * onFinishedLogin sends the returned open id in a bind request. The handler answers a successful
 * bind by fetching fresh user info, caching it and redrawing, so a row changes only after the
 * server confirms.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.sharesdk.ShareSDKLogin;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.model.ThirdElement;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class AccountBindActivity extends ProgressActivity implements View.OnClickListener,ShareSDKLogin.OnFinishedLoginListener{
	private View btnBack;
	private TextView txtTitle;
	private View btnTel;
	private TextView txtTelState;
	private View btnQQ;
	private TextView txtQQState;
	private View btnWechat;
	private TextView txtWechatState;
	private Context mContext;
	/**
	 * Taken from the cached user info in initDatas. It stays null if nothing is cached, and is
	 * then sent as it is in both the bind and the user-info requests.
	 */
	private String uid;
	
	private String platformName;
	
	/**
	 * Only initDatas sets these flags, and only to true; nothing resets them. onClick reads them
	 * to choose between a toast and starting a bind.
	 */
	private boolean hasBindTel		= false;
	private boolean hasBindQQ		= false;
	private boolean hasBindWechat 	= false;
	
	/**
	 * Handles messages on the thread that created the activity, so it may update views. Every
	 * message it handles answers a request started with startNetRequest.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// request failures
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
			case HandlerValues.NETWORK_ERROR:
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case HandlerValues.FAIL:
				ToastManager.showToast(mContext, "数据请求错误");
				break;
			// third-party bind result
			case HandlerValues.HANDLER_BIND_THIRD_SUCCESS:
				boolean success = (Boolean)msg.obj;
				if(success){
					ToastManager.showToast(mContext, "绑定成功...");
					// A successful bind is followed by a user-info request, so the cached record,
					// and through it the screen, picks up the new link.
					List<NameValuePair> params = RequestEntityFactory.getInstance().getUserInfoEntity(uid);
					startNetRequest(params, ConnectionConstant.USER_INFO_REQUEST, mHandler, mContext);
				}else{
					ToastManager.showToast(mContext, "绑定失败...");
				}
				break;
			// third-party bind error code
			case HandlerValues.HANDLER_BIND_THIRD_ERROR:
				int errorCode = (Integer)msg.obj;
				ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
				break;
			// refreshed user info
			case HandlerValues.HANDLER_USER_INFO_SUCCESS:
				UserInfo userInfo = (UserInfo)msg.obj;
				// Caching must come first, because initDatas reads from SharedPreferences and not
				// from this message object.
				SharedPreferencesUtil.putUserInfo(mContext, userInfo);
				initDatas();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		mContext = this;
		
		initViews();
		initClicks();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means a link made on another screen shows up when this one
		// comes back to the front.
		initDatas();
	}
		
	private void initDatas(){
		txtTitle.setText("账号绑定");
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if(userInfo != null){
			uid = userInfo.getUid();
			String mobile = userInfo.getMobile();
			// A phone counts as linked only when the cached mobile passes StringUtil.isMobileNO.
			// The QQ and WeChat tokens below only need to be non-empty.
			if(mobile != null && StringUtil.isMobileNO(mobile)){
				txtTelState.setText("已绑定");
				hasBindTel = true;
			}
			String qq	= userInfo.getQqToken();
			if(qq != null && qq.length() > 0){
				txtQQState.setText("已绑定");
				hasBindQQ = true;
			}
			String wechat	= userInfo.getWxToken();
			if(wechat != null && wechat.length() > 0){
				txtWechatState.setText("已绑定");
				hasBindWechat = true;
			}
		}
	}

	private void initViews() {
		btnBack   		 = findViewById(R.id.back);
		txtTitle		 = (TextView)findViewById(R.id.title_txt);
		btnTel			 = findViewById(R.id.accountbind_tel);
		txtTelState 	 = (TextView)findViewById(R.id.accountbind_tel_state_txt);
		btnQQ	  		 = findViewById(R.id.accountbind_qq);
		txtQQState		 = (TextView)findViewById(R.id.accountbind_qq_state_txt);
		btnWechat		 = findViewById(R.id.accountbind_wechat);
		txtWechatState	 = (TextView)findViewById(R.id.accountbind_wechat_state_txt);
	}

	private void initClicks(){
		btnBack.setOnClickListener(this);
		btnTel.setOnClickListener(this);
		btnQQ.setOnClickListener(this);
		btnWechat.setOnClickListener(this);
	}
	
	private void changeBindStateText(String platformName){
		if(platformName != null){
			if(platformName.equals(QQ.NAME)){
				txtQQState.setText("已绑定");
			}else if(platformName.equals(Wechat.NAME)){
				txtWechatState.setText("已绑定");
			}else if(platformName.equals(SinaWeibo.NAME)){
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountbind_tel:
			if(hasBindTel){
				ToastManager.showToast(mContext, "已绑定手机号...");
			}else{
				startActivity(new Intent(mContext, MobileBindActivity.class));
			}
			break;
		case R.id.accountbind_qq:
			if(hasBindQQ){
				ToastManager.showToast(mContext, "已绑定QQ...");
			}else{
				ShareSDKLogin shareSDKLoginQQ = new ShareSDKLogin(mContext,QQ.NAME,this);
				shareSDKLoginQQ.showLogin();
			}
			break;
		case R.id.accountbind_wechat:
			if(hasBindWechat){
				ToastManager.showToast(mContext, "已绑定微信...");
			}else{
				ShareSDKLogin shareSDKLoginWechat = new ShareSDKLogin(mContext,Wechat.NAME,this);
				shareSDKLoginWechat.showLogin();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinishedLogin(String platformName,String loginState, ThirdElement thirdElement) {
		// Only this exact state string lets the bind go ahead; any other text is handled as a
		// failed login.
		if(loginState.equals("第三方登录成功...")){
			this.platformName = platformName;
			if(thirdElement != null){
				// The bind request receives the platform open id as its token value.
				String token = thirdElement.getOpenId();
				List<NameValuePair> params = RequestEntityFactory.getInstance().bindThirdEntity(uid, token, StringUtil.generatePlatformType(platformName));
				startNetRequest(params, ConnectionConstant.BIND_THIRD_REQUEST, mHandler, this);
			}else{
				ToastManager.showToast(mContext, "第三方授权失败，请重试...");
			}
		}else{
			ToastManager.showToast(mContext, "第三方登陆失败，请重试...");
		}
	}
}
