/*
 * Lets the user pick an eye-protection plan, read its description and schedule, set a daily time,
 * and switch the chosen plan on or off. Startup requests the plan kinds; that reply fills the
 * spinner, selects the first plan, asks for its detail and requests the user's own plan, whose
 * reply gives every kind an entry of 0 or 1 in mapPlanOpenState. All replies arrive on mHandler,
 * which updates the shared lists, selectedPlanId and the state map. The toggle image and status
 * text are redrawn from the map entry for selectedPlanId.
 */
package com.zenrotra.xxy.ui.shieldEyePlan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.eyePlanModel.Plan;
import com.zenrotra.xxy.http.response.eyePlanModel.PlanDetail;
import com.zenrotra.xxy.http.response.eyePlanModel.UserPlan;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.utils.DialogsManager;
import com.zenrotra.xxy.ui.viewComponent.ColTableLayout;
import com.zenrotra.xxy.ui.viewComponent.SpinnerLinearLayout;
import com.zenrotra.xxy.util.DateUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.zenrotra.xxy.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ShieldEyePlanActivity extends ProgressActivity implements
		View.OnClickListener, SpinnerLinearLayout.OnSpinnerItemSelectedListener {

	//上下文对象
	private Context mContext;
	//返回键
	private View btnBack;
	//标题
	private TextView txtTitle;
	//自定义下拉框
	private SpinnerLinearLayout customSpinner;
	//方案介绍内容
	private TextView txtIntroduce;
	//时间选择
	private View btnSetTime;
	//显示时间
	private TextView txtTime;
	//我的计划
	private View btnMyPlan;
	//计划容器
	private ColTableLayout tableContainer;
	//开启状态文本(开启或者关闭)
	private TextView txtStatus;
	//开启或者关闭按钮
	private ImageView btnOpenClose;
	//开始计划
	private TextView btnStartPlan;
	
	//计划名字
	private List<String> planNameList = new LinkedList<String>();
	//护眼计划种类列表
	private List<Plan> planKindList = new LinkedList<Plan>();
	//单个计划详情列表
	private List<PlanDetail> planDetailList = new LinkedList<PlanDetail>();
	
	//从用户那获取的计划(如果返回的计划id等于pid就是已经存在这个计划了)
	private UserPlan userPlan;
	//用户Id
	private String uid;
	
	//这个用于表示，选中的是哪个计划Id，方便开启计划方法的调用
	private int selectedPlanId;
	
	//使用Map集合来保存每一个计划的开启状态（0:计划标记为关闭状态, 1:计划标记为开启）
	private Map<Integer, Integer> mapPlanOpenState = new HashMap<Integer, Integer>();
	//判断是否从用户那获取的数据
	private boolean isFromUser;
	//用户正在使用的计划重开
	private int selectedPlanIsOpened;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shield_eye_plan);
		mContext = this;
		//初始化控件
		initViews();
		//初始化事件
		initEvents();
		//初始化数据
		initDatas();
	}
	
	
	/**
	 * Blocks the calling thread for millis ms; an interruption is printed and swallowed, so the
	 * pause can end early and the thread's interrupt flag is left cleared.
	 */
	private void sleep(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		btnBack = findViewById(R.id.back);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		customSpinner = (SpinnerLinearLayout) findViewById(R.id.custom_spinner);
		txtIntroduce = (TextView) findViewById(R.id.shield_eye_plan_type_introduce_txt);
		btnSetTime = findViewById(R.id.shield_eye_plan_start_time_btn);
		txtTime = (TextView) findViewById(R.id.shield_eye_plan_start_time_txt);
		btnMyPlan = findViewById(R.id.shield_eye_plan_my_plan_btn);
		btnMyPlan.setVisibility(View.VISIBLE);
		tableContainer = (ColTableLayout) findViewById(R.id.shield_eye_plan_table_container);
		txtStatus = (TextView) findViewById(R.id.shield_eye_plan_open_close_txt);
		btnOpenClose = (ImageView) findViewById(R.id.shield_eye_plan_open_close_toggle_btn);
		btnStartPlan = (TextView) findViewById(R.id.shield_eye_plan_open_close_btn);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		customSpinner.setOnSpinnerItemSelectedListener(this);
		btnBack.setOnClickListener(this);
		btnSetTime.setOnClickListener(this);
		btnMyPlan.setOnClickListener(this);
		btnStartPlan.setOnClickListener(this);
		btnOpenClose.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		txtTitle.setText("护眼计划");
		UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
		if (userInfo != null) {
			uid = userInfo.getUid();
		}
		getPlanKindsNetRequest();
	}
	
	/**
	 * 获取用户的计划
	 */
	private void getUserPlanNetRequest() {
		List<NameValuePair> params = RequestEntityFactory.getInstance().getUserPlanEntity(uid);
		ProgressActivity.getInstance().startNetRequest(params, ConnectionConstant.GET_USER_PLAN_REQUEST, mHandler, mContext);
	}
	
	/**
	 * 改变计划执行时间
	 */
	private void changePlanExeTimeNetRequest(String exeTime) {
		List<NameValuePair> params = RequestEntityFactory.getInstance().changePlanExeTimeEntity(uid, exeTime);
		startNetRequest(params, ConnectionConstant.CHANGE_PLAN_EXE_TIME_REQUEST, mHandler, mContext);
	}
	
	/**
	 * 获取护眼计划种类
	 */
	private void getPlanKindsNetRequest() {
		ProgressActivity.getInstance().showDialog(mContext);
		List<NameValuePair> params = RequestEntityFactory.getInstance().getPlanKindsEntity();
		startNetRequest(params, ConnectionConstant.GET_PLAN_KINDS_REQUEST, mHandler, mContext);
	}
	
	/**
	 * 获取计划详情
	 */
	private void getPlanDetailNetRequest(int pid) {
		// Negative plan ids are ignored, so no detail request is made for them.
		if(pid >= 0)
		{
			List<NameValuePair> params = RequestEntityFactory.getInstance().getPlanDetailEntity(pid);
			startNetRequest(params, ConnectionConstant.GET_PLAN_DETAIL_REQUEST, mHandler, mContext);
		}
	}

	/**
	 * 开启/关闭护眼计划
	 */
	private void openClosePlanNetRequest(int pid, int currentOpenState) {
		//正在加载中...
		ProgressActivity.getInstance().showDialog(mContext);
		// The dialog is shown whatever pid is; only pid >= 0 builds and sends a request.
		if(pid >= 0)
		{
			int code;
			
			// The null check runs first, so unboxing the map value cannot throw.
			if (currentOpenState == -1) {
				//-1代表使用当前保存的开启状态，没有保存的按关闭状态
				code = mapPlanOpenState.get(pid) == null ? 0 : mapPlanOpenState.get(pid);
			} else {
				code = currentOpenState;
			}
			// The request carries the time currently displayed, so a time picked while the plan
			// was off reaches the server when the plan is toggled.
			String exeTime = StringUtil.formatTime(txtTime.getText().toString());
			List<NameValuePair> params = RequestEntityFactory.getInstance().openClosePlanEntity(uid, code, DateUtil.currentDate(), exeTime, pid);
			// The server gets the state from before the toggle, and the map stores its flip at
			// once, before any reply: code 1 stores 0, code 0 or any other value stores 1. For
			// example a stored 0 sends 0 and leaves 1, so the next toggle sends 1.
			startNetRequest(params, ConnectionConstant.OPEN_CLOSE_PLAN_REQUEST, mHandler, mContext);
			
			//保存对应计划Id的开启状态
			mapPlanOpenState.put(pid, code == 1 ? 0 : 1);
		}
	}

	private void openClosePlanNetRequest(int pid) {
		openClosePlanNetRequest(pid, -1);
	}
	
	/**
	 * 关闭指定的计划Id之外的计划
	 */
	private void closeOtherPlan(int selectedOpenId)
	{
		// Only values of existing keys are replaced, which is not a structural change to a
		// HashMap, so calling put while iterating entrySet does not throw
		// ConcurrentModificationException.
		for (Map.Entry<Integer, Integer> mapEntry : mapPlanOpenState.entrySet())
		{
			Integer planId = mapEntry.getKey();
			if(selectedOpenId != planId)
			{
				mapPlanOpenState.put(planId, 0);
			}
		}
	}

	//事件代理者
	private Handler mHandler = new Handler(){
		
		// Messages are handled one at a time on the thread that created the activity.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HandlerValues.HANDLER_GET_PLAN_KINDS_ERROR:
					ProgressActivity.getInstance().dismissDialog();
					break;
				case HandlerValues.HANDLER_GET_PLAN_KINDS_SUCCESS:
					ProgressActivity.getInstance().dismissDialog();
					//获取计划的种类
					planKindList.clear();
					planKindList.addAll((List<Plan>)msg.obj);
					//获取用户的计划
					getUserPlanNetRequest();
					// Blocks this thread for 50 ms; any message posted to mHandler, the user-plan
					// reply included, is handled only after this case returns.
					sleep(50);
					// With no kinds, selectedPlanId keeps its previous value (0 at first) and the
					// spinner is not filled.
					if (planKindList.isEmpty()) {
						break;
					}
					//默认获取第一个计划
					selectedPlanId = planKindList.get(0).getPlanId();
					txtIntroduce.setText(planKindList.get(0).getDesp());
					// 为文本框赋值
					planNameList.clear();
					// Titles feed the spinner; onSpinnerItemSelected maps a chosen title back to
					// its plan, so two plans sharing a title both resolve to the first.
					for (int i = 0; i < planKindList.size(); i++) {
						planNameList.add(planKindList.get(i).getTitle());
					}
					// 使用自定义Spinner
					customSpinner.setItems(planNameList);
					//得到计划的详情
					getPlanDetailNetRequest(planKindList.get(0).getPlanId());
					break;
				case HandlerValues.HANDLER_GET_PLAN_DETAIL_SUCCESS:
					//获取计划执行详情
					planDetailList.clear();
					planDetailList.addAll((List<PlanDetail>)msg.obj);
					tableContainer.setItems(planDetailList);
					break;
				case HandlerValues.HANDLER_OPEN_CLOSE_PLAN_SUCCESS:
					ProgressActivity.getInstance().dismissDialog();
					//开始计划
					boolean result = ((Boolean)msg.obj).booleanValue();
					// On success every other plan is set to 0, leaving at most one plan open; the
					// selected plan's own entry was already flipped when the request was sent.
					if(result) {
						closeOtherPlan(selectedPlanId);
						//重设一下计划Btn的状态
						changePlanButtonState(selectedPlanId);
					}
					break;
				case HandlerValues.HANDLER_OPEN_CLOSE_PLAN_ERROR:
					ProgressActivity.getInstance().dismissDialog();
					break;
				case HandlerValues.HANDLER_GET_USER_PLAN_SUCCESS:
					//获取用户自己的计划，并保存此计划的值
					userPlan = (UserPlan)msg.obj;
					//对所有计划开启状态进行初始化
					for (Plan plan : planKindList) {
						// planKindList is already filled, since this request is only sent from the
						// plan-kinds reply. Each kind gets 0 unless its id matches userPlan, which
						// then supplies isOpened; a null userPlan leaves all at 0, and only an
						// opened plan copies its time into txtTime.
						int isOpened = 0;
						if(userPlan != null && userPlan.getPlanId() == plan.getPlanId())
						{
							isOpened = userPlan.isOpened();
							if(isOpened == 1)
							{
								txtTime.setText(StringUtil.splitTime(userPlan.getExeTime()));
							}
						}
						mapPlanOpenState.put(plan.getPlanId(), isOpened);
					}
					
					//重设一下计划Btn的状态
					changePlanButtonState(selectedPlanId);
					break;
				case HandlerValues.FAIL:
				case HandlerValues.HTTPERROR:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.HANDLER_EYE_PLAN_GET_SELECTED_TIME:
					String time = (String)msg.obj;
					txtTime.setText(time);
					//只有在计划开启的状态才能进行服务通信
					Integer openState = mapPlanOpenState.get(selectedPlanId);
					// A time picked while the selected plan is off or has no entry is only
					// displayed; openClosePlanNetRequest later sends it from txtTime.
					if(openState != null && openState == 1)
					{
						String exeTime = StringUtil.formatTime(time);
						changePlanExeTimeNetRequest(exeTime);
					}
					break;
				case HandlerValues.HANDLER_CHANGE_PLAN_EXE_TIME_SUCCESS:
					boolean isSuccessful = ((Boolean)msg.obj).booleanValue();
					ToastManager.showToast(mContext, isSuccessful ? "操作成功..." : "操作失败...");
					break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The picker is handed mHandler, the same handler whose selected-time case displays
			// the chosen time.
			case R.id.shield_eye_plan_start_time_btn:
				// 选择计划执行时间
				DialogsManager.getInstance(this, mHandler).showTimePickerDialog();
				break;
			case R.id.shield_eye_plan_my_plan_btn:
				// 我的计划
				startActivity(new Intent(mContext, MyPlanActivity.class));
				break;
			// Without an explicit state, openClosePlanNetRequest reads the saved state for
			// selectedPlanId, defaulting to 0.
			case R.id.shield_eye_plan_open_close_toggle_btn:
				//开启或者关闭计划,改变计划状态
				openClosePlanNetRequest(selectedPlanId);
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	/**
	 * spinner选定事件
	 */
	@Override
	public void onSpinnerItemSelected(Object tag, String item) {
		//选中的计划，在计划列表之中
		String introduce = "";
		// The first plan whose title equals item wins; with no match, introduce stays empty and
		// selectedPlanId keeps its old value, so the detail request and button state below use the
		// previous plan.
		for (int i = 0; i < planKindList.size(); i++) {
			if (planKindList.get(i).getTitle().equals(item)) {
				introduce = planKindList.get(i).getDesp();
				//获得选中的是哪个计划
				selectedPlanId = planKindList.get(i).getPlanId();
				break;
			}
		}
		
		// The time field changes only when the chosen plan is the user's own; otherwise it keeps
		// what was last shown.
		if(userPlan != null && selectedPlanId == userPlan.getPlanId())
		{
			txtTime.setText(StringUtil.splitTime(userPlan.getExeTime()));
		}
		
		txtIntroduce.setText(introduce);
		//首先获取选中计划的详情
		getPlanDetailNetRequest(selectedPlanId);
		//根据计划Id的开启状态设置计划按钮状态
		changePlanButtonState(selectedPlanId);
	}
	
	/**
	 * 用于开启/关闭状态，以及按钮的图片状态
	 */
	private void changePlanButtonState(int selectedPlanId) {
		// A missing entry counts as closed and only a stored 1 shows open; the null check comes
		// before the unboxing comparison. For example, before the user-plan reply arrives the map
		// is empty, so every plan shows closed.
		if(mapPlanOpenState.get(selectedPlanId) != null && mapPlanOpenState.get(selectedPlanId) == 1)
		{
			//更换按钮文字
			btnOpenClose.setImageResource(R.mipmap.toggle_button_open);
			txtStatus.setText("开启");
		}else
		{
			btnOpenClose.setImageResource(R.mipmap.toggle_button_close);
			txtStatus.setText("关闭");
		}
	}
}
