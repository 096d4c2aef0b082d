/*
 * Runs the phone registration screen. Typing a valid mobile number sends a check request, and only
 * a number reported as unregistered enables the get-code button. Requesting a code starts a
 * countdown thread that posts ticks to the shared handler, which re-enables the button when the
 * count runs out. Submitting validated input sends a registration request; on success the handler
 * logs in at once with the same number and hashed password. The login-success branch, which QQ or
 * WeChat authorization also reaches, binds the push id, stores the user, broadcasts, calls
 * CommonUtils.loginEM and closes the screen, and every network reply and countdown tick arrives
 * through the one handler field.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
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

/**
 * 注册页面
 */
public class RegisterActivity extends ProgressActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,TextWatcher,ShareSDKLogin.OnFinishedLoginListener{
	private View btnBack;
	private EditText txtTel;
	private EditText txtCheckCode;
	private EditText txtPwd;
	private TextView  txtGetCheckCode;
	private Button btnNext;
	private View btnReturnLogin;
	private Context mContext;
	/**
	 * Set only when registration is submitted; userPwd holds the MD5 hash, not the typed text, and
	 * the handler reuses both values for the automatic login after registration succeeds.
	 */
	private String userTel,userPwd;
	private ThirdElement thirdElement;
	private View mLoginQQ, mLoginWechat;
	private CheckBox cbPolicy;
	private TextView txtPolicy;
	/**
	 * Latest reply of the mobile check; true means the number already exists, so the get-code
	 * button is kept disabled.
	 */
	private boolean isRegisteredMobile;
	/**
	 * Number used for the most recent code request; isAllInfoRight rejects the submit if the phone
	 * field no longer matches it, tying the entered code to the number it was sent to.
	 */
	private String lastTel = "";
	private LinearLayout mThirdLoginTxt;
	/**
	 * Read once in onCreate; when true, initViews hides the QQ and WeChat buttons and the
	 * third-party label.
	 */
	private boolean  mGuideParameter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		mContext = this;
		mGuideParameter=SharedPreferencesUtil.getGuideParameter(mContext) ;
		initViews();
		initClicks();
	}
	/**
	 * 初始化组件
	 */
	private void initViews(){
		btnBack = findViewById(R.id.btn_back);
		txtTel = (EditText) findViewById(R.id.register_tel_txt);
		txtCheckCode = (EditText) findViewById(R.id.register_checkcode_txt);
		txtPwd = (EditText) findViewById(R.id.register_password);
		txtGetCheckCode = (TextView) findViewById(R.id.register_get_checkcode);
		btnNext = (Button) findViewById(R.id.register_button);
		btnReturnLogin = findViewById(R.id.register_login_btn);
		mLoginQQ = findViewById(R.id.register_login_qq);
		mLoginWechat = findViewById(R.id.register_login_wechat);
		mThirdLoginTxt = (LinearLayout)findViewById(R.id.third_login_txt);
		if(mGuideParameter){
			mLoginQQ.setVisibility(View.GONE);
			mLoginWechat.setVisibility(View.GONE);
			mThirdLoginTxt.setVisibility(View.GONE);
		}
		cbPolicy = (CheckBox) findViewById(R.id.register_policy_checkbox);
		txtPolicy = (TextView)findViewById(R.id.register_policy_txt); 
	}
	/**
	 * 初始化点击事件
	 */
	private void initClicks(){
		btnBack.setOnClickListener(this);
		txtTel.addTextChangedListener(this);
		txtGetCheckCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnReturnLogin.setOnClickListener(this);
		txtPolicy.setOnClickListener(this);
		mLoginQQ.setOnClickListener(this);
		mLoginWechat.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回键
			finish();
			break;
		case R.id.register_get_checkcode://获取验证码
			//开启计时线程
			CountThread thread = new CountThread();
			thread.start();
			String mobile = txtTel.getText().toString();
			List<NameValuePair> params = RequestEntityFactory.getInstance().smsCheckCodeEntity(mobile);
			startNetRequest(params, ConnectionConstant.SMS_CODE_REQUEST, handler, this);
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
			// Remembered so that isAllInfoRight can confirm the code belongs to the number still
			// in the field.
			lastTel = mobile;
			break;
		case R.id.register_policy_txt://服务协议
			startActivity(new Intent(mContext, CheckPolicyActivity.class));
			break;
		case R.id.register_button://注册按钮
			//校验输入信息
			if(isAllInfoRight()){
				userTel = txtTel.getText().toString();
				// The password is hashed before sending and kept hashed, because the follow-up
				// login sends the same value.
				userPwd = MD5.md5(txtPwd.getText().toString());
				List<NameValuePair> registerParams = RequestEntityFactory.getInstance().mobileRegisterEntity(1,userTel,userPwd,txtCheckCode.getText().toString());
				startNetRequest(registerParams, ConnectionConstant.REGISTER_REQUEST, handler, this);
			}
			break;
		case R.id.register_login_wechat:
			ShareSDKLogin shareSDKLoginWechat = new ShareSDKLogin(this, Wechat.NAME, this);
			shareSDKLoginWechat.showLogin();
			// Disabled while the authorization UI is open; onFinishedLogin re-enables both
			// third-party buttons whatever the outcome.
			mLoginWechat.setEnabled(false);
			break;
		case R.id.register_login_qq:
			ShareSDKLogin shareSDKLoginQQ = new ShareSDKLogin(this, QQ.NAME, this);
			shareSDKLoginQQ.showLogin();
			mLoginQQ.setEnabled(false);
			break;
		case R.id.register_login_btn://现在登录按钮
			// The login screen replaces this one rather than stacking on it.
			startActivity(new Intent(mContext,LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	private void startChangeUidRegidBindRequest(String uid, String regId) {
		List<NameValuePair> params = RequestEntityFactory.getInstance().changeUidRegidBindEntity(uid, regId);
		// Its own requester, so finish() (onDestroy) does not cancel it
		new StartRequestActivity().startNetRequest(params, ConnectionConstant.CHANGE_UID_REGID_BIND_REQUEST, handler, this);
	}
	
	/**
	 * 发送登录成功广播
	 */
	private void sendLoginSuccessBroadcast(UserInfo userInfo){
		Intent intent=new Intent();
		intent.setAction("com.zenrotra.xxy.action.loginsuccess");
		intent.putExtra("login", true);
		intent.putExtra("userInfo", userInfo);
		sendBroadcast(intent);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// The visible case sets only the variation; the masked case must combine
			// TYPE_CLASS_TEXT with the password variation.
			txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else{
			txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit. Only text that StringUtil.isMobileNO accepts sends a CHECK_MOBILE
		// request, and anything else disables the get-code button at once, so deleting one digit
		// from a valid number greys it out until a reply for a complete number comes back.
		if(StringUtil.isMobileNO(s.toString())){
			List<NameValuePair> checkParams = RequestEntityFactory.getInstance().checkMobileEntity(s.toString());
			startNetRequest(checkParams, ConnectionConstant.CHECK_MOBILE_REQUEST, handler, this);
		}else{
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(0xffadadad);
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HandlerValues.HANDLER_FALI://注册被拒，如验证码错误
					// Shows one fixed message whatever msg carries.
					ToastManager.showToast(mContext, "\u9a8c\u8bc1\u7801\u9519\u8bef...");
					break;
				case HandlerValues.HANDLER_REGISTER_SUCCESS://注册
					ToastManager.showToast(mContext, "\u6ce8\u518c\u6210\u529f\uff01");
					// Guards the automatic login: both values come from the submit branch, and the
					// number is checked again with isMobileNO.
					if(userTel != null && StringUtil.isMobileNO(userTel) && userPwd != null){
						List<NameValuePair> params = RequestEntityFactory.getInstance().mobileLoginEntity(1, userTel, userPwd) ;
						startNetRequest(params, ConnectionConstant.LOGIN_REQUEST, handler, RegisterActivity.this) ;
					}
					break;
				case HandlerValues.HANDLER_LOGIN_SUCCESS://登录
					// Reached both by the post-registration login and by third-party login, since
					// both send LOGIN_REQUEST to this handler.
					UserInfo userInfo = (UserInfo) msg.obj;
					String regId =  JPushInterface.getRegistrationID(mContext);
					//登录成功之后绑定regid和uid
					String userId = userInfo.getUid();
					startChangeUidRegidBindRequest(userId, regId);
					//以regId设置推送别名
					JPushInterface.setAlias(mContext, regId, new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
						}
					});
					SharedPreferencesUtil.putUserInfo(mContext, userInfo);//存储用户信息
					//通知首页更新数据
					sendLoginSuccessBroadcast(userInfo);
					ToastManager.showToast(mContext, "\u767b\u5f55\u6210\u529f");
					String password = userInfo.getPassword() ;
					// When the server returns a null or empty password, the hash of a fixed
					// default is passed to CommonUtils.loginEM instead.
					if(password == null || password.equals("")){
						password = MD5.md5("123456") ;
					}
					CommonUtils.loginEM(mContext,handler, userInfo.getUid(), password) ;
					//未完成引导时跳转到结果页或首页
					if(!SharedPreferencesUtil.getGuideParameter(mContext)){
						startActivity(new Intent(mContext.getApplicationContext(),getIntent().getBooleanExtra("isOver", false)?VisionTestingGuideResultActivity.class:MainActivity.class)) ;	
					}
					//注册成功关闭注册界面。
					Intent intent=new Intent();
					intent.putExtra("success", true);
					// The result code 17 and the success extra are set before finish, so a caller
					// that started this screen for a result sees them.
					setResult(17, intent);
					finish();
					break;
				case HandlerValues.HANDLER_CHECK_MOBILE_SUCCESS://检查该号码是否注册
					// The reply object is unboxed as a Boolean.
					isRegisteredMobile = (Boolean) msg.obj;
					if(!isRegisteredMobile){
						//允许点击获取验证码按钮
						txtGetCheckCode.setEnabled(true);
						txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
					}else{
						ToastManager.showToast(mContext, "\u8be5\u7528\u6237\u5df2\u5b58\u5728\uff01");
						txtGetCheckCode.setEnabled(false);
						txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
					}
					break;
				case HandlerValues.HANDLER_SMS_TIME_COUNT://计数
					// arg1 carries the remaining seconds posted by CountThread.
					int currentSecond = msg.arg1;
					txtGetCheckCode.setText(currentSecond+"\u79d2");
					if(currentSecond <= 0){
						//允许点击获取验证码按钮
						txtGetCheckCode.setEnabled(true);
						txtGetCheckCode.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
						txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * 计时服务的线程
		 */
		class CountThread extends Thread{
			/**
			 * Starts at ConstantsValues.GET_SMS_CODE_THREAD_TIME and drops by one each second.
			 */
			private int currentSecond = ConstantsValues.GET_SMS_CODE_THREAD_TIME;
			@Override
			public void run() {
				// Each pass sleeps, then decrements, then posts. With a start of 3 the posted
				// values are 2, 1, 0 and -1, and the handler resets the button text at both 0 and
				// -1.
				while(currentSecond >= 0){
					try {
						Thread.sleep(1000);
						currentSecond--;
						Message message = new Message();
						message.what = HandlerValues.HANDLER_SMS_TIME_COUNT;
						message.arg1 = currentSecond;
						// Posting through the handler moves the text updates onto the thread whose
						// looper the handler was created with, here the activity's thread.
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop goes on with the same count.
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * 第三方登录完成
		 */
		@Override
		public void onFinishedLogin(String platform, String loginState, ThirdElement element) {
			// loginState is compared with fixed strings. A state matching neither only re-enables
			// the buttons below.
			if(loginState.equals("\u7b2c\u4e09\u65b9\u767b\u5f55\u6210\u529f...")){
				thirdElement = element;
				platformName = platform;
				// A success state with a null element shows an error toast and sends no request.
				if(thirdElement != null){
					// The platform's OpenId serves as the token for the login request.
					thirdToken = element.getOpenId();
					startThirdLoginRequest(platformName,thirdToken);
				}else{
					ToastManager.showToast(mContext, "\u7b2c\u4e09\u65b9\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5...");
				}
			}else if(loginState.equals("\u7b2c\u4e09\u65b9\u767b\u5f55\u5df2\u53d6\u6d88...")){
				ToastManager.showToast(mContext, "\u7b2c\u4e09\u65b9\u767b\u5f55\u5df2\u53d6\u6d88...");
			}
			mLoginQQ.setEnabled(true);
			mLoginWechat.setEnabled(true);
		}
		
		/**
		 * Set by onFinishedLogin before startThirdLoginRequest reads them.
		 */
		private String  thirdToken,platformName;
		/**
		 * 发起第三方登录请求
		 */
		private void startThirdLoginRequest(String platformName, String token){
			// StringUtil.generatePlatformType converts the ShareSDK platform name into the type
			// value the request needs.
			List<NameValuePair> params = RequestEntityFactory.getInstance().thirdLoginEntity(StringUtil.generatePlatformType(platformName), token);
			startNetRequest(params, ConnectionConstant.LOGIN_REQUEST, handler, this);
		}
		/**
		 * Checks run in a fixed order and toast only the first failure: phone equals lastTel, code
		 * is non-empty, the password passes StringUtil.isCorrectPwd, and the policy box is ticked.
		 * The method returns true only when all of them pass.
		 */
		private boolean isAllInfoRight(){
			boolean allRight = false;
			if(!lastTel.equals(txtTel.getText().toString())){
				ToastManager.showToast(mContext, "\u624b\u673a\u53f7\u7801\u9519\u8bef...");
			}else if(txtCheckCode.getText().toString().isEmpty()){
				ToastManager.showToast(mContext, "\u9a8c\u8bc1\u7801\u9519\u8bef...");
			}else if(!StringUtil.isCorrectPwd(txtPwd.getText().toString())){
				ToastManager.showToast(mContext, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u4f4e\u4e8e6\u4f4d...");
			}else if(!cbPolicy.isChecked()){
				ToastManager.showToast(mContext, "\u8bf7\u5148\u540c\u610f\u7528\u6237\u534f\u8bae...");
			}else{
				allRight = true;
			}
			return allRight;
		}
}
