/*
 * Resets the password of a phone account using an SMS check code. The code button is enabled only
 * while the phone field holds a number that StringUtil.isMobileNO accepts. Pressing it requests a
 * code, saves the number in lastTel and starts CountThread, whose ticks reach the handler once per
 * second and keep the button disabled until the count runs out. Submitting checks the form and
 * sends the phone, the MD5.md5 output of the password and the code; the handler then shows the
 * result and closes the screen.
 */
package com.zenrotra.xxy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.MD5;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class ChangePwdActivity extends ProgressActivity implements View.OnClickListener,TextWatcher{
	private View btnBack;
	private TextView txtTitle;
	private EditText txtTel;
	private EditText txtCheckCode;
	private EditText txtPwd;
	private TextView txtGetCheckCode;
	private Button btnNext;
	private Context mContext;
	/**
	 * Starts empty, so before any code is requested the phone check passes only when the phone
	 * field is empty too.
	 */
	private String lastTel 		= "";
	private int totalSecond		= 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		mContext = this;
		
		initViews();
		initClicks();
		initDatas();
	}
	
	private void initViews() {
		btnBack     = findViewById(R.id.back);
		txtTitle    = (TextView)findViewById(R.id.title_txt);
		txtTel		= (EditText)findViewById(R.id.forgetpwd_tel_txt);
		txtCheckCode= (EditText)findViewById(R.id.forgetpwd_checkcode_txt);
		txtPwd		= (EditText)findViewById(R.id.forgetpwd_password_txt);
		txtGetCheckCode = (TextView)findViewById(R.id.forgetpwd_getcheckcode_btn);
		btnNext 	= (Button)findViewById(R.id.forgetpwd_button);
	}
	
	private void initClicks() {
		btnBack.setOnClickListener(this);
		txtTel.addTextChangedListener(this);
		txtGetCheckCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	private void initDatas(){
		txtTitle.setText("修改密码");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_getcheckcode_btn:
			// The countdown starts before the request and does not depend on its outcome, so the
			// button stays locked for the full count either way.
			CountThread thread = new CountThread();
			thread.start();
			String mobile = txtTel.getText().toString();
			List<NameValuePair> params = RequestEntityFactory.getInstance().smsCheckCodeEntity(mobile);
			startNetRequest(params, ConnectionConstant.SMS_CODE_REQUEST, handler, this);
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
			// Saved so that isAllInforight can require the submitted number to be the one the code
			// was sent to.
			lastTel = mobile;
			break;
		case R.id.forgetpwd_button:
			if(isAllInforight()){
				// The password is sent as the output of MD5.md5, while the phone and check code
				// are sent as typed.
				String pwd = MD5.md5(txtPwd.getText().toString());
				List<NameValuePair> pwdParams = RequestEntityFactory.getInstance().forgetPwdEntity(txtTel.getText().toString(),pwd,txtCheckCode.getText().toString());
				startNetRequest(pwdParams, ConnectionConstant.FORGET_PASSWORD_REQUEST, handler, this);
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
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so the button follows the number's validity at once. During a
		// countdown, an edit can enable the button until the next tick disables it again.
		if(StringUtil.isMobileNO(s.toString())){
			txtGetCheckCode.setEnabled(true);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
		}else{
			txtGetCheckCode.setEnabled(false);
			txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
	}

	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// the server refused the request, e.g. a wrong SMS check code
			case HandlerValues.HTTPERROR:
				ToastManager.showToast(mContext, "验证码有误！");
				break;
			// countdown tick from CountThread
			case HandlerValues.HANDLER_SMS_TIME_COUNT:
				// arg1 carries the seconds left, as set by CountThread. Any tick at zero or below
				// restores the button's label, state and active color.
				int currentSecond = msg.arg1;
				txtGetCheckCode.setText(currentSecond+"秒");
				txtGetCheckCode.setEnabled(false);
				if(currentSecond <= 0){
					txtGetCheckCode.setEnabled(true);
					txtGetCheckCode.setText("重新获取验证码");
					txtGetCheckCode.setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
				}
				break;
				
			// password change result
			case HandlerValues.HANDLER_FORGET_PASSWORD_SUCCESS:
				boolean success = (Boolean)msg.obj;
				ToastManager.showToast(mContext, success?"密码修改成功！":"密码修改失败！");
				// The screen closes on either outcome, so after a failed change the user is taken
				// back rather than retrying here.
				finish();
				break;
			default:
				break;
			}
		}
	};

	
	private boolean isAllInforight(){
		boolean isAllRight = false;
		// The checks run in this order and stop at the first failure, so only one toast appears:
		// same number as the code request, then a non-empty code, then a password accepted by
		// StringUtil.isCorrectPwd.
		if(!lastTel.equals(txtTel.getText().toString())){
			ToastManager.showToast(mContext, "手机号码有误！");
		}else if(txtCheckCode.getText().toString().isEmpty()){
			ToastManager.showToast(mContext, "验证码有误！");
		}else if(!StringUtil.isCorrectPwd(txtPwd.getText().toString())){
			ToastManager.showToast(mContext, "密码长度不能低于6位！");
		}else{
			isAllRight = true;
		}
		return isAllRight;
	}
	
	
	/**
	 * Counts down from GET_SMS_CODE_THREAD_TIME and sends each value through the handler, because
	 * this thread must not touch views. Since the loop tests before it decrements, a start of 3
	 * sends 2, 1, 0 and then -1; the handler treats both 0 and -1 as finished.
	 */
	class CountThread extends Thread{
		private int currentSecond = ConstantsValues.GET_SMS_CODE_THREAD_TIME;
		@Override
		public void run() {
			while(currentSecond>=0){
				try {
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
}
