/*
 * Signs a user in either by phone and password or through a Wechat, QQ or Weibo login run by
 * ShareSDKLogin, with every server reply handled on mHandler. A third-party login sends the
 * platform type and openId. If the server reports an unknown user while the phone field holds no
 * valid number, the account is registered, its profile is completed with the nickname and avatar,
 * and the third-party login is sent again. On a successful login, the uid is bound to the JPush
 * registration id, the user is stored and broadcast, and the chat service login runs. The next
 * screen may then open, and this one closes. platformName, thirdToken and thirdElement are set in
 * onFinishedLogin and read by these later handler steps.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.em.utils.CommonUtils;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.sharesdk.ShareSDKLogin;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.StartRequestActivity;
import com.zenrotra.xxy.ui.login.model.ThirdElement;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.ui.visionTesting.VisionTestingGuideResultActivity;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class LoginActivity extends ProgressActivity implements View.OnClickListener, ShareSDKLogin.OnFinishedLoginListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code matched in onActivityResult to tell the registration screen's result apart.
	 */
	private static final int REQUEST_REGISTER = 0x1110;
	
	private View btnBack;
	private Context mContext;
	private View loginButton;
	private View loginForget;
	private View loginRegister;
	private View loginQQ;
	private View loginWechat;
	private View loginWeibo;
	private EditText txtPwd;
	private EditText txtTel;

	/**
	 * These stay null until a third-party login reports success; registerUser and the
	 * completed-info step depend on them.
	 */
	private String platformName;
	private String thirdToken;
	private ThirdElement thirdElement;
	
	/**
	 * Receivers of this action get the login flag and the full UserInfo object as extras.
	 */
	private void sendLoginSuccessBroadcast(UserInfo userInfo) {
		Intent intent = new Intent();
		intent.setAction("com.zenrotra.xxy.action.loginsuccess");
		intent.putExtra("login", true);
		intent.putExtra("userInfo", userInfo);
		sendBroadcast(intent);
		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		mContext = this;
		initViews();
		initClicks();
	}

	private void initViews() {
		btnBack = findViewById(R.id.btn_back);
		loginButton = findViewById(R.id.login_button);
		loginForget = findViewById(R.id.login_forget);
		loginRegister = findViewById(R.id.login_register);
		loginQQ = findViewById(R.id.login_qq);
		loginWechat = findViewById(R.id.login_wechat);
		loginWeibo = findViewById(R.id.login_weibo);
		
		txtPwd = (EditText) findViewById(R.id.login_password);
		txtTel = (EditText) findViewById(R.id.login_tel);
		
	}

	private void initClicks() {
		btnBack.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginForget.setOnClickListener(this);
		loginRegister.setOnClickListener(this);
		loginQQ.setOnClickListener(this);
		loginWechat.setOnClickListener(this);
		loginWeibo.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj holds the new uid. Only the nickname and avatar from the third-party profile
			// are filled in; the other profile fields are sent as null or 0.
			case HandlerValues.HANDLER_REGISTER_SUCCESS: {
				String newUid = (String) msg.obj;
				ToastManager.showToast(mContext, "第三方注册成功");
				List<NameValuePair> params = RequestEntityFactory.getInstance().completedInfoEntity(newUid,
						thirdElement.getNickname(), thirdElement.getAvatar(), null, 0, 0, 0, null);
				startNetRequest(params, ConnectionConstant.COMPLETED_INFO_REQUEST, mHandler, mContext);
				break;
			}

			case HandlerValues.HANDLER_LOGIN_SUCCESS:

				UserInfo userInfo = (UserInfo) msg.obj;
				String registrationID = JPushInterface.getRegistrationID(mContext);
				String uid = userInfo.getUid();
				
				// The uid–registration id binding is sent before the user is stored and the screen
				// finishes.
				startChangeUidRegidBindRequest(uid, registrationID);

				JPushInterface.setAlias(mContext, registrationID, aliasCallBack);
				SharedPreferencesUtil.putUserInfo(mContext, userInfo);
				
				sendLoginSuccessBroadcast(userInfo);
				ToastManager.showToast(mContext, "登录成功");
				
				// Accounts without a stored password fall back to a default one for the chat login
				String password = userInfo.getPassword();
				if (password == null || password.equals("")) {
					password = MD5.md5("123456");
				}
				
				CommonUtils.loginEM(mContext, mHandler, userInfo.getUid(), password);
				
				// The next screen opens only when the guide flag is false. The isOver extra picks
				// the vision-test result screen over the main screen; otherwise the user simply
				// returns to whatever screen was below this one.
				if (!SharedPreferencesUtil.getGuideParameter(mContext)) {
					startActivity(new Intent(
							mContext.getApplicationContext(), 
							getIntent().getBooleanExtra("isOver", false)?VisionTestingGuideResultActivity.class:MainActivity.class));
				}
				
				
				LoginActivity.this.finish();
				
				

				break;
				
			case HandlerValues.HANDLER_LOGIN_USER_NOT_EXIST_OR_PWD_WRONG:
				// This test decides which flow failed. A valid number in the phone field means a
				// phone login, so the server's message is shown. Otherwise it is treated as a
				// third-party login, for example after a QQ login with the field left empty, and
				// the account gets registered.
				if (StringUtil.isMobileNO(txtTel.getText().toString())) {
					ToastManager.showToast(mContext, msg.obj.toString());
				} else {
					registerUser();
				}
				
				break;
			case HandlerValues.HANDLER_COMPLETED_INFO_SUCCESS:
				// After the profile is completed, the third-party login is sent again with the
				// saved platform and token, so the second reply lands in the login-success case.
				if (platformName != null && thirdToken != null) {
					startThirdLoginRequest(platformName, thirdToken);
				}
				break;

			case HandlerValues.HANDLER_FALI:
				ToastManager.showToast(mContext, "请求失败，请重新登录...");
				break;
				
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.login_button:
			// User type 1 is sent for phone-and-password logins.
			if (isAllInforight()) {	
				int userType = 1;
				String pwd = MD5.md5(txtPwd.getText().toString()); 
				List<NameValuePair> params = RequestEntityFactory.getInstance().mobileLoginEntity(userType, txtTel.getText().toString(), pwd);
				startNetRequest(params, ConnectionConstant.LOGIN_REQUEST, mHandler, this);
			}
			break;
		case R.id.login_forget:
			startActivity(new Intent(mContext, ForgetPwdActivity.class));
			break;
		case R.id.login_register:
			// Started for a result so that a successful registration also closes this screen.
			startActivityForResult(new Intent(mContext, RegisterActivity.class), REQUEST_REGISTER);
			break;
		case R.id.login_wechat:
			ShareSDKLogin shareSDKLoginWechat = new ShareSDKLogin(LoginActivity.this, Wechat.NAME, this);
			shareSDKLoginWechat.showLogin();
			// Each platform button stays disabled until onFinishedLogin runs, which re-enables all
			// three.
			loginWechat.setEnabled(false);			
			break;
			
		case R.id.login_qq:
			ShareSDKLogin shareSDKLoginQQ = new ShareSDKLogin(LoginActivity.this, QQ.NAME, this);
			shareSDKLoginQQ.showLogin();
			loginQQ.setEnabled(false);			
			break;
			
		case R.id.login_weibo:
			ShareSDKLogin shareSDKLoginWeibo = new ShareSDKLogin(LoginActivity.this, SinaWeibo.NAME, this);
			shareSDKLoginWeibo.showLogin();
			loginWeibo.setEnabled(false);			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The intent can be null when the registration screen closes without setting a result;
		// this screen then stays open.
		if (requestCode == REQUEST_REGISTER) {
			boolean isRegisted = false;
			if (data != null) {
				isRegisted = data.getBooleanExtra("success", false) ;
			}
			if (isRegisted) {
				finish();
			}
		}
		
	}
	@Override
	public void onFinishedLogin(String platformName, String loginState, ThirdElement thirdElement) {
		// loginState is matched against exact strings; any other state shows nothing and only
		// re-enables the buttons.
		if (loginState.equals("第三方登录成功...")) {
			
			this.thirdElement = thirdElement;
			this.platformName = platformName;
			if (thirdElement != null) {
				this.thirdToken = thirdElement.getOpenId();
				startThirdLoginRequest(platformName, thirdToken);
			} else {
				ToastManager.showToast(mContext, "第三方授权失败，请重试...");
			}
		} else if (loginState.equals("第三方登录已取消...")) {
			ToastManager.showToast(mContext, "第三方登录已取消...");

		} 
		
		loginQQ.setEnabled(true);
		loginWechat.setEnabled(true);
		loginWeibo.setEnabled(true);	
	}
	
	private TagAliasCallback aliasCallBack = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}
	};
	
	private void startChangeUidRegidBindRequest(String uid, String jpushRegid) {
		List<NameValuePair> params = RequestEntityFactory.getInstance().changeUidRegidBindEntity(uid, jpushRegid);
		// Its own requester, so finish() (onDestroy) does not cancel it
		new StartRequestActivity().startNetRequest(params, ConnectionConstant.CHANGE_UID_REGID_BIND_REQUEST, mHandler, this);

	}

	private void startThirdLoginRequest(String platformName, String token) {
		// StringUtil maps the platform name to the numeric type the server expects.
		int thirdPlatform = StringUtil.generatePlatformType(platformName);
		List<NameValuePair> params = RequestEntityFactory.getInstance().thirdLoginEntity(thirdPlatform, token);
		startNetRequest(params, ConnectionConstant.LOGIN_REQUEST, mHandler, this);

	}

	/**
	 * Reads platformName and thirdElement, so it needs a prior successful onFinishedLogin.
	 */
	private void registerUser() {
		int thirdPlatform = StringUtil.generatePlatformType(platformName);
		List<NameValuePair> params = RequestEntityFactory.getInstance().thirdRegisterEntity(thirdPlatform, thirdElement.getOpenId());
		startNetRequest(params, ConnectionConstant.REGISTER_REQUEST, mHandler, this);

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			txtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	/**
	 * Unlike the reset screen, this checks only the number's format and the password length, and
	 * shows one toast for the first failure.
	 */
	private boolean isAllInforight() {
		boolean rightFlag = false;
		if (!StringUtil.isMobileNO(txtTel.getText().toString())) {
			ToastManager.showToast(mContext, "手机号码有误！");
		} else if (!StringUtil.isCorrectPwd(txtPwd.getText().toString())) {
			ToastManager.showToast(mContext, "密码长度不能低于6位！");
		} else {
			rightFlag = true;
		}
		return rightFlag;
	}

}
