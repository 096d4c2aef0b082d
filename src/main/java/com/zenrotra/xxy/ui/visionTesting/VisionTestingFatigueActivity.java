/*
 * Runs a 15-question eye-fatigue self-assessment. Each tap on one of four answer panels scores 0
 * to 3, adds that score to the static running total recordTotal, and advances to the next
 * question. onCreate resets the total, binds the views, reads the first-use guide flag, builds the
 * question list and shows the first question. From then on onTouch drives every step, with
 * initQuestion rendering the question at index seri and then incrementing seri. When the guide
 * flag is false, the seventh answer brings up a guide overlay with a rough rating stored on the
 * application; after the fifteenth answer the activity opens VisionTestingFatigueResultActivity,
 * which reads recordTotal, and finishes.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingAnswerNew;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestionNew;
import com.zenrotra.xxy.ui.CrashApplication;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.RegisterActivity;
import com.zenrotra.xxy.ui.main.MainActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class VisionTestingFatigueActivity extends ProgressActivity implements OnClickListener, OnTouchListener {

	private View mBack;
	private TextView mTitleTxt;

	private ProgressBar mProgressBar = null;

	private Context mContext;
	private CrashApplication mCrashApplication;

	private TextView mTitleNumber;// 视疲劳答题——问题序号标题
	private TextView mSubject;// 视疲劳答题——问题标题
	private RelativeLayout mAnswerOne;// 视疲劳答题——选项A
	private RelativeLayout mAnswerTwo;// 视疲劳答题——选项B
	private RelativeLayout mAnswerThree;// 视疲劳答题——选项C
	private RelativeLayout mAnswerFour;// 视疲劳答题——选项D
	private TextView mAnswerLast;// 视疲劳答题——上一题
	
	private TextView answerALeft;// 视疲劳答题——选项A
	private TextView answerBLeft;// 视疲劳答题——选项B
	private TextView answerCLeft;// 视疲劳答题——选项C
	private TextView answerDLeft;// 视疲劳答题——选项D

	/**
	 * Once initQuestion has run, this is the 1-based number of the question on screen. It is also
	 * the index of the next question to load, because initQuestion reads mQuestionList.get(seri)
	 * before incrementing.
	 */
	private int seri = 0;// 问题序号
	/**
	 * Score of the latest action. It is 0 to 3 for an answer, or the negative of a stored score
	 * when going back, and it is added to recordTotal on each release.
	 */
	private int record;// 当前问题分数
	/**
	 * Indexed by question number minus one, and sized to match the fifteen questions built in
	 * initData.
	 */
	private int[] records = new int[15];// 每题已计的分数
	/**
	 * Static so that the result activity can read it after this one finishes. When each of the
	 * fifteen answers counts once, it ranges from 0 to 45 (15 × 3).
	 */
	public static int recordTotal;// 总分数
	
	private boolean mGuideParameter;// 是否是首次用户导流
	private LinearLayout mGuideFatigue;// 用户导流——视疲劳的整体布局
	private TextView mGuideButton;// 用户导流——立即测查
	private ImageView mGuideQuite;// 用户导流——退出
	private TextView mGuideLogin;// 用户导流——去登陆
	private String mFatigueInfo;// 用户导流——视疲劳结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_fatigue_testing_activity);

		mContext = this;

		// Needed because the static total survives across instances, for example when the result
		// screen's check-again button starts a new run.
		recordTotal = 0;

		initTitle();
		initView();

		mGuideParameter = SharedPreferencesUtil.getGuideParameter(mContext);

		initData();
		// initQuestion depends on mQuestionList from initData, so this order is required. With
		// seri at 0 it shows question 1 and sets seri to 1.
		initQuestion();
	}
	
	/**
	 * 视疲劳自评试题设置
	 */
	private void initQuestion() {
		// Precondition: seri is in 0..14, since ArrayList.get throws IndexOutOfBoundsException
		// beyond the fifteen entries.
		mSubject.setText(mQuestionList.get(seri).getSubject());

		seri++;
		// Worked example: with seri at 0 on entry, the first subject is shown, seri becomes 1, the
		// label reads "1/15" and the progress is set to 1.
		mTitleNumber.setText(seri + "/15");
		mProgressBar.setProgress(seri);
		
		//如果是第一题，不显示上一题按钮
		mAnswerLast.setVisibility(seri == 1?View.GONE:View.VISIBLE);
	}

	private List<VisionTestingQuestionNew> mQuestionList;// 视疲劳检测题目列表
	private List<VisionTestingAnswerNew> mAnswerList;// 视疲劳检测答案列表
	private VisionTestingQuestionNew visionTestingQuestionNew;

	private void initData() {
		mQuestionList = new ArrayList<VisionTestingQuestionNew>();
		
		// One answer set is shared by all fifteen questions. Its four option labels map, in order,
		// to the scores 0 to 3 assigned in onTouch.
		mAnswerList = new ArrayList<VisionTestingAnswerNew>();// 答案
		mAnswerList.add(new VisionTestingAnswerNew("1", "1", "从不", "有时", "经常",
				"频繁", "0"));
		
		mQuestionList.add(new VisionTestingQuestionNew("1", "1","1.阅读活近距离工作时，是否感觉眼部疲劳不适？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("2", "2","2.阅读活近距离工作时，是否头痛？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("3", "3","3.阅读活近距离工作时，是否感觉易困乏？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("4", "4","4.阅读活近距离工作时，你的注意力是否不集中？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("5", "5","5.你是否难以记住读过的东西？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("6", "6","6.阅读活近距离工作时，是否出现重影？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("7", "7","7.阅读活近距离工作时，是否感觉文字移动、跳动、浮动或在纸面上漂浮？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("8", "8","8.你是否觉得你的阅读速度慢？", mAnswerList));		
		mQuestionList.add(new VisionTestingQuestionNew("9", "9","9.阅读活近距离工作时，是否感觉眼痛、眼酸？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("10", "10","10.阅读活近距离工作时，是否感觉眼痛、眼酸？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("11", "11","11.阅读活近距离工作时，是否会出现视物模糊或者聚焦不准确？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("12", "12","12.阅读活近距离工作时，是否会“窜行”？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("13", "13","13.阅读活近距离工作时，是否不得不重复读同一行？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("14", "14","14.阅读活近距离工作时，是否感觉眼部疲劳不适？", mAnswerList));
		mQuestionList.add(new VisionTestingQuestionNew("15", "15","15.你是否从视近转到视远，或视远转到视近聚焦困难？", mAnswerList));
	}
	
	/**
	 * 视疲劳检测题界面设置
	 */
	private void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.vision_fatigue_testing_title_progressBar);

		mTitleNumber = (TextView) findViewById(R.id.vision_fatigue_testing_title_number);
		mSubject = (TextView) findViewById(R.id.vision_fatigue_testing_subject);

		mAnswerOne = (RelativeLayout) findViewById(R.id.vision_fatigue_testing_answer_one);
		mAnswerTwo = (RelativeLayout) findViewById(R.id.vision_fatigue_testing_answer_two);
		mAnswerThree = (RelativeLayout) findViewById(R.id.vision_fatigue_testing_answer_three);
		mAnswerFour = (RelativeLayout) findViewById(R.id.vision_fatigue_testing_answer_four);
		mAnswerLast = (TextView) findViewById(R.id.vision_fatigue_testing_last);
		
		answerALeft = (TextView) findViewById(R.id.test_answer_a);
		answerBLeft = (TextView) findViewById(R.id.test_answer_b);
		answerCLeft = (TextView) findViewById(R.id.test_answer_c);
		answerDLeft = (TextView) findViewById(R.id.test_answer_d);

		mGuideFatigue = (LinearLayout) findViewById(R.id.layout_guide_fatigue);
		mGuideButton = (TextView) findViewById(R.id.guide_fatigue_button);
		mGuideQuite = (ImageView) findViewById(R.id.guide_fatigue_quite);
		mGuideLogin = (TextView) findViewById(R.id.guide_fatigue_login);

		mAnswerOne.setOnTouchListener(this);
		mAnswerTwo.setOnTouchListener(this);
		mAnswerThree.setOnTouchListener(this);
		mAnswerFour.setOnTouchListener(this);
		mAnswerLast.setOnTouchListener(this);

		// When the first-use flag is false, the progress bar starts hidden.
		if (!SharedPreferencesUtil.getGuideParameter(mContext)) {
			mProgressBar.setVisibility(View.GONE);
		}
		
		// 拦截导流层的点击，不向下层传递
		mGuideFatigue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Opens registration with isOver set to true, and leaves this activity in the back stack.
		mGuideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,RegisterActivity.class);
				intent.putExtra("isOver", true);
				startActivity(intent);
			}
		});

		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity and drops the activities
		// above it; this activity then finishes.
		mGuideQuite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		mGuideLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("isOver", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * 标题栏设置
	 */
	private void initTitle() {
		// 标题及返回按钮设置
		mTitleTxt = (TextView) findViewById(R.id.title_txt);
		mTitleTxt.setText("视疲劳检测题");

		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.vision_fatigue_testing_last:
			if(seri == 1){
				seri = 0;
			}else{
				seri = seri - 2;
			}
			record = 0;
			break;

		case R.id.vision_fatigue_testing_answer_one:
			record = 0;
			break;

		case R.id.vision_fatigue_testing_answer_two:
			record = 1;
			break;

		case R.id.vision_fatigue_testing_answer_three:
			record = 2;
			break;

		case R.id.vision_fatigue_testing_answer_four:
			record = 3;
			break;

		default:
			break;
		}
		
		System.out.println(seri + ".record:" + record);
		recordTotal = recordTotal + record;
		System.out.println(seri + ".recordTotal:" + recordTotal);
		
		if (seri < 15) {
			
			if (!mGuideParameter && seri == 6) {// 新用户一进来就完成6道题，显示模糊结果									
				mGuideFatigue.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				// Ratings for the partial total: above 14 is high, 8 to 14 inclusive is mild, and
				// below 8 shows no clear symptoms.
				if(recordTotal > 14){
					mFatigueInfo = "高度视疲劳";
				}else if (8 <= recordTotal && recordTotal <= 14) {
					mFatigueInfo = "轻度视疲劳";
				} else {
					mFatigueInfo = "视疲劳症状不明显";
				}
				addDiseaseInfo("fatigueInfo", mFatigueInfo);
			}
			initQuestion();
		} else {// 遍历完所有问题，展示结果
			Intent intent = new Intent(VisionTestingFatigueActivity.this,
					VisionTestingFatigueResultActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

			switch (v.getId()) {

			case R.id.vision_fatigue_testing_last:
				switch (event.getAction()) {
				// Going back takes the previous question's score out of recordTotal, since it is
				// answered again.
				case MotionEvent.ACTION_UP:
					if(seri == 1){
						seri = 0;
					}else{
						seri = seri - 2;
					}
					// Worked example: with question 3 showing, seri is 3 and becomes 1, so record
					// becomes -records[1], which is question 2's score. initQuestion then
					// redisplays question 2 and sets seri to 2. The back button is hidden on
					// question 1, so the seri == 1 branch is only reached if a release still
					// arrives there.
					record = -records[seri];
					break;
				}
				break;

			case R.id.vision_fatigue_testing_answer_one:
				switch (event.getAction()) {
				// Pressing gives visual feedback only; no score is counted until release.
				case MotionEvent.ACTION_DOWN:
					answerALeft.setTextColor(Color.WHITE);
					mAnswerOne.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
					break;
				case MotionEvent.ACTION_UP:
					answerALeft.setTextColor(getResources().getColor(R.color.options));
					mAnswerOne.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
					record = 0;
					break;
				}
				break;

			case R.id.vision_fatigue_testing_answer_two:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answerBLeft.setTextColor(Color.WHITE);
					mAnswerTwo.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
					break;
				case MotionEvent.ACTION_UP:
					answerBLeft.setTextColor(getResources().getColor(R.color.options));
					mAnswerTwo.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
					record = 1;
					break;
				}

				break;

			case R.id.vision_fatigue_testing_answer_three:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answerCLeft.setTextColor(Color.WHITE);
					mAnswerThree.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
					break;
				case MotionEvent.ACTION_UP:
					answerCLeft.setTextColor(getResources().getColor(R.color.options));
					mAnswerThree.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
					record = 2;
					break;
				}

				break;

			case R.id.vision_fatigue_testing_answer_four:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answerDLeft.setTextColor(Color.WHITE);
					mAnswerFour.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
					break;
				case MotionEvent.ACTION_UP:
					answerDLeft.setTextColor(getResources().getColor(R.color.options));
					mAnswerFour.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
					record = 3;
					break;
				}
				break;
				
			}

			// Only a release commits a score, and this applies to all five registered views.
			if (event.getAction() == MotionEvent.ACTION_UP){
				System.out.println(seri + ".record:" + record);
				recordTotal = recordTotal + record;
				// Going back leaves records unchanged, so the old score stays stored until that
				// question is answered again and its slot is overwritten.
				if (v.getId() != R.id.vision_fatigue_testing_last) {
					// seri is still the 1-based number of the question just answered, so seri - 1
					// is that question's slot.
					records[seri - 1] = record;
				}
				System.out.println(seri + ".recordTotal:" + recordTotal);
				
				// seri reaches 15 only after the fifteenth answer, which leads to the result
				// screen.
				if (seri < 15) {
					// Worked example: seven answers totalling 10 fall in 8 to 14 and give the mild
					// rating, which is stored under "fatigueInfo".
					if (!mGuideParameter && seri == 7) {// 新用户一进来就完成7道题，显示模糊结果									
						mGuideFatigue.setVisibility(View.VISIBLE);
						if(recordTotal > 14){
							mFatigueInfo = "高度视疲劳";
						}else if (8 <= recordTotal && recordTotal <= 14) {
							mFatigueInfo = "轻度视疲劳";
						} else {
							mFatigueInfo = "视疲劳症状不明显";
						}
						addDiseaseInfo("fatigueInfo", mFatigueInfo);
						// When user info is saved, the overlay is hidden again and the guide
						// result screen opens. initQuestion still runs below, so question 8 is
						// loaded behind that screen.
						if (SharedPreferencesUtil.getUserInfo(mContext) != null){
							mGuideFatigue.setVisibility(View.GONE);
							startActivity(new Intent(mContext.getApplicationContext(),
									VisionTestingGuideResultActivity.class));
						}
					}
					initQuestion();
				} else {// 遍历完所有问题，展示结果
					Intent intent = new Intent(VisionTestingFatigueActivity.this,
							VisionTestingFatigueResultActivity.class);
					startActivity(intent);
					finish();
				}
			}

		return true;
	}

	
	/**
	 * 疾病信息记录
	 * @param option   信息项
	 * @param result   检查结果
	 */
	private void addDiseaseInfo(String option, String result){
		// The value is stored on the application object, so it outlives this activity.
		mCrashApplication = (CrashApplication) getApplication();
		mCrashApplication.setDiseaseInfoMap(option, result);
	}
}
