/*
 * Lets a signed-in user attach a phone number to their account. A number typed into the phone
 * field enables the code button only when StringUtil.isMobileNO accepts it. Tapping that button
 * starts a one-second countdown thread and requests an SMS code, and remembers the number in
 * lastTel. The bind button checks the inputs, hashes the password with MD5 and sends the bind
 * request. Every result comes back on one handler: a successful bind asks for fresh user info by
 * uid, and that info is saved to preferences before the screen closes.
 */
package com.zenrotra.xxy.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 手机号绑定
 *
 */
public class MobileBindActivity extends ProgressActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

	private View btnBack;			//后退
	private EditText txtTel;		//手机号码
	private EditText txtCheckCode;	//验证码
	private EditText txtPwd;		//密码
	private TextView txtGetCheckCode;	//获取验证码
	private Button btnNext;			//绑定
	
	private int totalSecond = 30;
	
	/**
	 * Number for which a code was last requested; isAllInforight refuses to bind unless the phone
	 * field still holds exactly this number.
	 */
	private String lastTel;
	/**
	 * Taken from stored user info in initDatas and stays null when none is stored; it is sent with
	 * both the bind and the user-info request.
	 */
	private String uid;
	private Context mContext;
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and
	 * CountThread's background ticks can update the views; network replies started with this
	 * handler arrive here too.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//验证码倒计时
			case HandlerValues.HANDLER_SMS_TIME_COUNT:
				// arg1 carries the seconds left; a tick with 3 shows "3秒" and keeps the button
				// disabled.
				int currentSecond = msg.arg1;
				txtGetCheckCode.setText(currentSecond + "秒");
				txtGetCheckCode.setEnabled(false);
				// Zero or below ends the countdown: the button is enabled again with a retry label
				// and the highlight colour.
				if (currentSecond <= 0) {
					txtGetCheckCode.setEnabled(true);
					txtGetCheckCode.setText("重新获取验证码");
					txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
				}
				break;
				
			//获取用户信息
			case HandlerValues.HANDLER_USER_INFO_SUCCESS:
				// Storing the refreshed user info before finish() means the screen closes only
				// after the new info is saved.
				UserInfo userInfo = (UserInfo) msg.obj;
				SharedPreferencesUtil.putUserInfo(mContext, userInfo);
				finish();
				break;
				
			case HandlerValues.HANDLER_BIND_MOBILE_ERROR:
				// The error reply carries an Integer code, which ToastManager.errorType turns into
				// toast text.
				int errorCode = (Integer) msg.obj;
				ToastManager.showToast(mContext, ToastManager.errorType(errorCode));
				break;
				
			case HandlerValues.HANDLER_BIND_MOBILE_SUCCESS:
				boolean result = (Boolean) msg.obj;
				ToastManager.showToast(mContext, result ? "绑定手机号成功..." : "绑定手机号失败...");
				// Only a true result goes on to fetch user info, whose reply reaches the
				// HANDLER_USER_INFO_SUCCESS case.
				if (result) {
					List<NameValuePair> params = RequestEntityFactory.getInstance().getUserInfoEntity(uid);
					startNetRequest(params, ConnectionConstant.USER_INFO_REQUEST, handler, mContext);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bind);
		// Set before the init methods, because the handler and the listeners read mContext.
		mContext = this;
		initViews();
		initClicks();
		initDatas();
	}
	
	private void initViews() {
		btnBack = findViewById(R.id.btn_back);
		txtTel = (EditText) findViewById(R.id.mobilebind_tel_txt);
		txtCheckCode = (EditText) findViewById(R.id.mobilebind_checkcode_txt);
		txtPwd = (EditText) findViewById(R.id.mobilebind_password);
		txtGetCheckCode = (TextView) findViewById(R.id.mobilebind_get_checkcode);
		btnNext = (Button) findViewById(R.id.mobilebind_button);
	}
	
	private void initClicks() {
		btnBack.setOnClickListener(this);
		// Only the phone field is watched; afterTextChanged decides whether the code button is
		// usable.
		txtTel.addTextChangedListener(this);
		txtGetCheckCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	private void initDatas() {
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			uid = userInfo.getUid();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		//获取验证码
		case R.id.mobilebind_get_checkcode:
			// The countdown starts before the request is sent and runs whatever the request's
			// outcome.
			CountThread thread = new CountThread();
			thread.start();
			String mobile = txtTel.getText().toString();
			List<NameValuePair> params = RequestEntityFactory.getInstance().smsCheckCodeEntity(mobile);
			startNetRequest(params, ConnectionConstant.SMS_CODE_REQUEST, handler, this);
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
			// Recorded so that a later bind can check that the code was requested for the same
			// number.
			lastTel = mobile;
			break;
			
		//绑定
		case R.id.mobilebind_button:
			if (isAllInforight()) {
				// Only the MD5 hash of the password goes into the request.
				String pwd = MD5.md5(txtPwd.getText().toString());
				List<NameValuePair> bindParams = RequestEntityFactory.getInstance().bindMobileEntity(
						uid, txtTel.getText().toString(), pwd, txtCheckCode.getText().toString());
				startNetRequest(bindParams, ConnectionConstant.BIND_MOBILE_REQUEST, handler, this);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * 验证码倒计时，每秒通知一次剩余秒数
	 */
	class CountThread extends Thread {
		/**
		 * Decremented before each send, so the first message carries the start value minus one. If
		 * the start value were 3, the messages would carry 2, 1, 0 and then -1, because the loop
		 * runs while the count is still zero or more.
		 */
		private int currentSecond = ConstantsValues.GET_SMS_CODE_THREAD_TIME;
		@Override
		public void run() {
			while (currentSecond >= 0) {
				try {
					// Sleeping first means the first update appears one second after the tap.
					Thread.sleep(1000);
					currentSecond--;
					Message message = new Message();
					message.what = HandlerValues.HANDLER_SMS_TIME_COUNT;
					message.arg1 = currentSecond;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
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
		// Runs after every edit: a number that passes the check enables the code button in the
		// highlight colour, and any other text disables it in gray.
		if (StringUtil.isMobileNO(s.toString())) {
			txtGetCheckCode.setEnabled(true);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
		} else {
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the password as visible text; unchecked sets the text class with the
		// password variation so the input is masked.
		if (isChecked) {
			txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			txtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	/**
	 * 检测所有信息是否正确
	 * @return
	 */
	private boolean isAllInforight() {
		// The checks run in order and only the first failure shows a toast. The phone must equal
		// lastTel, which is null until a code is requested, so binding fails before then. The code
		// must not be empty, and the password must pass StringUtil.isCorrectPwd.
		if (!txtTel.getText().toString().equals(lastTel)) {
			ToastManager.showToast(mContext, "手机号码有误！");
		} else if (txtCheckCode.getText().toString().isEmpty()) {
			ToastManager.showToast(mContext, "验证码有误！");
		} else if (!StringUtil.isCorrectPwd(txtPwd.getText().toString())) {
			ToastManager.showToast(mContext, "密码长度不能低于6位！");
		} else {
			return true;
		}
		return false;
	}
}
