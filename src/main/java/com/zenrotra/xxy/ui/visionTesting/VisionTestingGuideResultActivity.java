/*
 * Shows the final results of the guided vision test and offers to start a recommended plan.
 * initData reads the astigmatism, color-blindness and fatigue entries from the application's
 * disease map and marks the guide as finished. If user info is stored, it sends those entries to
 * the server. It then fills the three result sections, using EditChagedListener.mInputNum and
 * VisionTestingFatigueActivity.recordTotal as the grading inputs. When the handler receives a
 * plan, it stores the plan's title and id and shows the recommendation. Tapping the start-plan
 * view sends that id, and after the reply the screen returns to MainActivity.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.visionTestingModel.GuideResultPlan;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.CrashApplication;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.util.DateUtil;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 视力检测最后的结果显示的界面
 * 
 */
public class VisionTestingGuideResultActivity extends ProgressActivity implements View.OnClickListener {

	/**
	 * 表示发送新的检测给服务器的标识
	 */
	private static final int NEW_VISION_TESTING = 1031;

	/**
	 * 表示开启或关闭某方案的操作标识
	 */
	private static final int OPEN_CLOSE_PLAN = 1026;

	/**
	 * 保存第一次检测的结果
	 */
	private static final int VISION_TESTING_RESULT = 1058;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 头显示标题
	 */
	private TextView mTitleTxt;

	/**
	 * 返回
	 */
	private View mBack;

	/**
	 * 散光检测的结果显示
	 */
	private TextView mResultAsting;

	/**
	 * 散光的建议信息
	 */
	private TextView mResultSuggestAsting;

	/**
	 * 色盲测试显示的结果信息
	 */
	private TextView mResultColorBlinbness;

	/**
	 * 视疲劳或弱视监测的文本显示
	 */
	private TextView mResultFatigue;

	/**
	 * 视觉疲劳检测的结果的分析
	 */
	private TextView mResultFatigueResult;

	/**
	 * 开启推荐的方案的按钮
	 */
	private TextView mResultStartPlan;

	/**
	 * 推荐方案结果的显示
	 */
	private TextView mResultPlan;

	/**
	 * 散光信息
	 */
	private String mAstigmiaInfo;

	/**
	 * 色盲色弱友好提示信息
	 */
	private String mColorBlindnessInfo;

	/**
	 * 视疲劳或弱视信息
	 */
	private String mFatigueInfo;

	/**
	 * 散光值
	 */
	private int mAstingDegree;

	/**
	 * 真实用户id
	 */
	private String uid;

	private boolean mGuideParameter;

	/**
	 * Plan title taken from the server's GuideResultPlan; null until that message arrives.
	 */
	private String mTitle;

	/**
	 * Plan id from the same reply; it stays 0 until then, and that 0 still passes the pid >= 0
	 * check in openClosePlanNetRequest.
	 */
	private int mPlanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_guide_result_activity);

		mContext = this;

		initTitle();

		initView();

		initData();
	}

	private void initData() {
		// Must run first because the request and every result section below read the three fields
		// it sets.
		getDiseaseInfoMap();

		SharedPreferencesUtil.setIsGuideFinished(mContext, true);

		UserInfo info = SharedPreferencesUtil.getUserInfo(mContext);
		// With no stored user info nothing is sent and uid stays null.
		if (null != info) {
			uid = info.getUid();

			List<NameValuePair> entityParams = RequestEntityFactory.getInstance().getGuideResultEntity(uid, mAstigmiaInfo,
					mColorBlindnessInfo, mFatigueInfo);

			startNetRequest(entityParams, NEW_VISION_TESTING, mHandler, mContext);
		}

		// 设置散光标题不同的显示
		if ("一样".equals(mAstigmiaInfo)) {
			mResultAsting.setText("无散光");

			// 无散光,隐藏建议信息
			mResultSuggestAsting.setVisibility(View.GONE);
		} else {
			mResultAsting.setText(mAstigmiaInfo);
			// 设置散光值
			mAstingDegree = EditChagedListener.mInputNum * 30;

			// 根据检测的结果适配不同的显示情况
			if (0 < mAstingDegree && mAstingDegree <= 100) {
				mResultSuggestAsting.setText("（您的视力属于轻度散光，请调整健康的用眼习惯）");
			} else if (100 < mAstingDegree && mAstingDegree <= 200) {
				mResultSuggestAsting.setText("（您的视力属于中度散光，请根据训练游戏，及时矫正）");
			} else if (200 < mAstingDegree && mAstingDegree <= 300) {
				mResultSuggestAsting.setText("（您的视力属于重度散光，请根据医师处方配合训练游戏，积极矫正）");
			} else {
				mResultSuggestAsting.setText("（您的视力属于高度散光，避免耽误病情，请及时前往医院就诊）");
			}
		}

		// 设置色盲测试的结果展示
		setColorBlindnessResult(mColorBlindnessInfo);

		// 设置视疲劳或弱视测试的结果显示
		setFatigueResult();
	}

	private void setRecommendPlan(String title) {
		if (null != title) {
			mResultPlan.setTextColor(0xff16d28c);
			mResultPlan.setText("根据您的检查结果，我们帮您制定了" + title + "，快去看看吧！");

			// The first 16 characters of the fixed prefix and the 7-character suffix turn grey,
			// leaving only the plan title in green.
			setSpecialTextColor(mResultPlan, 0xff919191, 0, 16, 7, 0);
		}
	}

	/**
	 * 设置色盲测试的结果显示
	 * 
	 * @param colorBlindnessInfo
	 *            色盲测试的信息
	 */
	private void setColorBlindnessResult(String colorBlindnessInfo) {
		// A missing colorBlindnessInfo key yields null here, which selects the no-color-blindness
		// message.
		if (null != colorBlindnessInfo) {
			mResultColorBlinbness.setTextColor(0xffff7474);
			mResultColorBlinbness.setText("经过检查您可能患上“" + colorBlindnessInfo + "”，请到眼科医院确诊，或者重新检查!");

			// The first 9 characters turn grey, stopping before the opening quote, and so do the
			// last 17 of the 18-character suffix, so the condition name stays red with both its
			// quotes.
			setSpecialTextColor(mResultColorBlinbness, 0xff919191, 0, 9, 17, 0);
		} else {
			mResultColorBlinbness.setTextColor(0xffff7474);
			mResultColorBlinbness.setText("恭喜！根据结果，你的眼睛没有色盲色弱症状，请注意定期检查。");

			// The sentence is 29 characters; greying indices 0–13 and the last 11 (18–28) leaves
			// only indices 14–17, the four characters naming color blindness and color weakness,
			// in red.
			setSpecialTextColor(mResultColorBlinbness, 0xff919191, 0, 14, 11, 0);
		}
	}

	private void setSpecialTextColor(TextView textView, int color, int foreStart, int foreEnd, int afterStart, int afterEnd) {
		// Reads the text already set on the view, so callers must call setText before this.
		String text = textView.getText().toString();
		int length = text.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
		// Two span objects are needed because setting the same span again on a
		// SpannableStringBuilder moves it instead of adding a second range.
		final ForegroundColorSpan aftergroundColorSpan = new ForegroundColorSpan(color);

		builder.setSpan(foregroundColorSpan, foreStart, foreEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second range is counted back from the end: afterStart chars from the end up to
		// afterEnd chars from the end.
		builder.setSpan(aftergroundColorSpan, length - afterStart, length - afterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	private void setFatigueResult() {
		// Bands use the fatigue score: above 14 is high, 8–14 inclusive is mild, below 8 is not
		// marked; e.g. 10 gives mild.
		if (VisionTestingFatigueActivity.recordTotal > 14) {
			// 表示高度视疲劳症状
			mResultFatigue.setText("高度视疲劳症状");
			mResultFatigue.setTextColor(0xffff6d6d);
			mResultFatigueResult.setText("测试结果分析：\n" +
					"建议家庭迅雷配合训练室强化训练方案同时进行，针对近视的快速发展、视疲劳症状明显、弱视以及眼科术后进行视功能重塑训练。");
		} else if ((8 <= VisionTestingFatigueActivity.recordTotal && VisionTestingFatigueActivity.recordTotal <= 14)) {
			// 表示轻度视疲劳症状
			mResultFatigue.setText("轻度视疲劳症状");
			mResultFatigue.setTextColor(0xff27dfcb);

			mResultFatigueResult.setText("测试结果分析：\n" + "建议家庭训练为主，进行近视防控训练、改善视疲劳症状训练、预防老花眼训练，针对眼科术后进行视功能重塑训练。");
		} else {
			// 非视疲劳症状
			mResultFatigue.setText("视疲劳症状不明显");
			mResultFatigue.setTextColor(0xff5cdeaa);

			mResultFatigueResult.setText("测试结果分析：\n" + "建议家庭训练为主，进行近视防控训练、改善视疲劳症状训练、预防老花眼训练，针对眼科术后进行视功能重塑训练。");
		}
	}

	/**
	 * 获取保存的相关患病信息
	 */
	private void getDiseaseInfoMap() {
		CrashApplication application = (CrashApplication) getApplication();
		Map<String, String> diseaseInfoMap = application.getDiseaseInfoMap();
		// Keys absent from the map give null for the matching field.
		mAstigmiaInfo = diseaseInfoMap.get("astigmiaInfo");
		mColorBlindnessInfo = diseaseInfoMap.get("colorBlindnessInfo");
		mFatigueInfo = diseaseInfoMap.get("fatigueInfo");
	}

	private void initView() {
		mResultAsting = (TextView) findViewById(R.id.vision_testing_guide_result_asting);
		mResultColorBlinbness = (TextView) findViewById(R.id.vision_testing_guide_result_color_blinbness);
		mResultFatigue = (TextView) findViewById(R.id.vision_testing_guide_result_fatigue);
		mResultFatigueResult = (TextView) findViewById(R.id.vision_testing_guide_result_fatigue_result);

		mResultStartPlan = (TextView) findViewById(R.id.vision_testing_guide_result_start_plan);
		mResultPlan = (TextView) findViewById(R.id.vision_testing_guide_result_plan);
		mResultSuggestAsting = (TextView) findViewById(R.id.vision_testing_guide_result_suggest_asting);
		mResultStartPlan.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		// 直接回到首页
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in the task, so
		// the test screens are dropped on the way home.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	private void initTitle() {
		mTitleTxt = (TextView) findViewById(R.id.title_txt);
		mTitleTxt.setText("检查结果");
		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes the title-bar back button through the same home navigation as the system
				// back key.
				onBackPressed();
			}
		});
	}

	/*
	 * handler 处理消息的方法
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerValues.HANDLER_OPEN_CLOSE_PLAN_SUCCESS: {
				// msg.obj is unboxed straight to boolean, so this message must carry a Boolean.
				boolean result = (Boolean) msg.obj;

				String desc = "";
				if (result) {
					desc = "操作成功...";
				} else {
					desc = "操作失败...";
				}

				ToastManager.showToast(mContext, desc);

				// 无论成功与否都回到首页
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();
			}
				break;

			case VISION_TESTING_RESULT: {

				// This message must carry a GuideResultPlan; its title and id feed the
				// recommendation text and the later open request.
				GuideResultPlan result = (GuideResultPlan) msg.obj;
				mTitle = result.getTitle();
				mPlanId = result.getPlan_id();
				setRecommendPlan(mTitle);
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vision_testing_guide_result_start_plan: // 直接开启或关闭某个方案
			openClosePlanNetRequest(mPlanId);
			break;

		default:
			break;
		}
	}

	private void openClosePlanNetRequest(int pid) {

		if (pid >= 0) {
			// The plan's execution time is always fixed at 20:00 on the current date.
			String exeTime = "20:00:00";

			List<NameValuePair> parameter = RequestEntityFactory.getInstance().openClosePlanEntity(uid, 0, DateUtil.currentDate(), exeTime, pid);

			startNetRequest(parameter, OPEN_CLOSE_PLAN, mHandler, mContext);
		}
	}
}
