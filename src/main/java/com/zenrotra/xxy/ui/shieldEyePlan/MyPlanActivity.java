/*
 * Shows the signed-in user's plan progress as four numbers: countdown, total days, finished days
 * and remaining days. onCreate binds the views, wires the back button, then reads the stored user
 * info for uid and sends one plan-detail request with it. The reply arrives on mHandler, which
 * fills the four text fields, or shows a toast when the reply holds no plan or reports an error.
 */
package com.zenrotra.xxy.ui.shieldEyePlan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.eyePlanModel.UserPlanDetail;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyPlanActivity extends ProgressActivity implements
		View.OnClickListener {

	//上下文对象
	private Context mContext;
	//用户Id
	private String uid;
	//标题
	private TextView txtTitle;
	//返回键
	private View btnBack;
	//倒计时
	private TextView txtTimeDown;
	//总时间
	private TextView txtTimeTotal;
	//已完成天数
	private TextView txtTimeFinish;
	//剩余时间
	private TextView txtTimeRemain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_plan);
		mContext = this;
		//初始化控件
		initViews();
		//初始化事件
		initEvents();
		//初始化数据
		initDatas();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		txtTitle = (TextView) findViewById(R.id.title_txt);
		btnBack = findViewById(R.id.back);
		
		txtTimeDown = (TextView) findViewById(R.id.myplan_time_count_down_txt);
		txtTimeTotal = (TextView) findViewById(R.id.myplan_time_total_txt);
		txtTimeFinish = (TextView) findViewById(R.id.myplan_time_finish_txt);
		txtTimeRemain = (TextView) findViewById(R.id.myplan_time_remain_txt);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvents() {
		btnBack.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		txtTitle.setText("我的计划");
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		// With no stored user info, uid stays null and the request below is still sent with it.
		if(userInfo != null)
		{
			uid = userInfo.getUid();
		}
		getUserPlanNetRequest();
	}
	
	/**
	 * 获取用户计划
	 */
	private void getUserPlanNetRequest() {
		List<NameValuePair> params = RequestEntityFactory.getInstance().getUserPlanDetailEntity(uid);
		startNetRequest(params, ConnectionConstant.GET_USER_PLAN_DETAIL_REQUEST, mHandler, mContext);
	}
	
	//事件代理者
	private Handler mHandler = new Handler(){

		// mHandler is a field initializer, so it exists before onCreate passes it to
		// startNetRequest; built without a Looper argument, it handles messages on the thread that
		// created the activity.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HandlerValues.HANDLER_GET_USER_PLAN_DETAIL_SUCCESS:
					//获取用户的计划
					UserPlanDetail userPlanDetail = (UserPlanDetail)msg.obj;
					if (null != userPlanDetail) {
						// Concatenating with an empty string turns each value into text; if a
						// value is numeric, passing it to setText directly would be read as a
						// string resource id.
						txtTimeDown.setText("" + userPlanDetail.getCountDown());
						txtTimeTotal.setText("" + userPlanDetail.getTotalDay());
						txtTimeFinish.setText("" + userPlanDetail.getFinishDay());
						txtTimeRemain.setText("" + userPlanDetail.getRemainDay());
					}else
					{
						ToastManager.showToast(mContext, "没有计划...");
					}
					break;
				// An error reply shows the same message as a success reply with no plan.
				case HandlerValues.HANDLER_GET_USER_PLAN_DETAIL_ERROR:
					ToastManager.showToast(mContext, "没有计划...");
					break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		// Only the back button is registered in initEvents, so it is the only id handled.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
