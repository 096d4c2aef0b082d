/*
 * Runs a questionnaire of up to fifteen multiple-choice questions for one testing category and
 * adds up the scores of the chosen answers. onCreate reads the category id, name and standard from
 * the launching intent, binds the views and sends a network request. The handler receives the
 * question list and shows a first question picked at random. Each answer tap stores that answer's
 * score in record. Each confirm adds record to recordTotal, then either loads another unasked
 * question or, once the cap or the list size is reached, passes cid, the total as a string and
 * standard to VisionTestingFeedbackActivity.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.db.DBManager;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestion;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implements View.OnClickListener itself, so one onClick handles the four answer views and the
 * confirm button by view id.
 */
public class VisionTestingQuestionActivity extends ProgressActivity implements View.OnClickListener {

	private View back;
	private TextView titleTxt;
	private TextView visionTestingTitleTxt;
	private WebView visionTestingQuestionContent;
	private TextView answerOne;
	private TextView answerTwo;
	private TextView answerThree;
	private TextView answerFour;
	private Button confirmBtn;
	private Context mContext;
	private DBManager dbManager;

	/**
	 * Category id sent in the question request. onCreate replaces this default with the intent
	 * extra, which is null if the caller did not set it.
	 */
	private String cid = "0";
	private String name;//问卷名
	private String standard;
	/**
	 * Question currently on screen. The answer taps read its scores, so loadingQuestion must have
	 * set it before any answer is tapped.
	 */
	private VisionTestingQuestion visionTestingQuestion;
	private List<Integer> askedIndexes = new ArrayList<Integer>();//出题数字队列
	/**
	 * Running sum of the confirmed scores; for example, confirming answers scored 2, 0 and 3
	 * leaves 5.
	 */
	private int recordTotal = 0;
	/**
	 * Score of the currently selected answer. It is reset to the first answer's score on each load
	 * and replaced on each answer tap.
	 */
	private int record = 0;
	private List<VisionTestingQuestion> questionList;
	private String[] questionSeri = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五"};
	/**
	 * Count of questions loaded so far, shown as the position in the title.
	 */
	private int seri = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_question_activity);
		this.mContext = this;
		initTitle();
		dbManager = new DBManager(mContext);
		if(getIntent() != null) {
			cid = getIntent().getStringExtra("cid");
			name = getIntent().getStringExtra("name");
			standard = getIntent().getStringExtra("standard");
		}
		// initView runs before the request, so the views exist by the time the handler calls
		// loadingQuestion.
		initView();
		queryDataFromSqlite();
	}

	private void initTitle() {
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText("视力检测");
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads nothing locally; it only starts the network request through initData.
	 */
	private void queryDataFromSqlite() {
		initData();
	}

	private void initData() {
		// mHandler dismisses this dialog on whatever message arrives.
		ProgressActivity.getInstance().showDialog(mContext);
		List<NameValuePair> parameter = RequestEntityFactory.getInstance().visionTestingQuestionEntity(cid);
		// 1051: 题目列表请求
		startNetRequest(parameter, ConnectionConstant.VISION_TESTING_QUESTION_REQUEST, mHandler, mContext);
	}

	/**
	 * Stores the fetched questions and their answers through DBManager, so questionList must
	 * already hold the server result.
	 */
	private void saveQuestionAndAnswerData() {
		dbManager.insertToVisionTestingQuestion(questionList);
		dbManager.insertToVisionTestingAnswer(questionList);
	}

	private void initView() {
		visionTestingTitleTxt = (TextView) findViewById(R.id.vision_testing_title_txt);
		visionTestingQuestionContent = (WebView) findViewById(R.id.vision_testing_question_content);
		visionTestingQuestionContent.getSettings().setDefaultTextEncodingName("UTF-8");
		visionTestingQuestionContent.getSettings().setSupportZoom(true);//设置是否支持缩放
		answerOne = (TextView) findViewById(R.id.answer_one);
		answerTwo = (TextView) findViewById(R.id.answer_two);
		answerThree = (TextView) findViewById(R.id.answer_three);
		answerFour = (TextView) findViewById(R.id.answer_four);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);

		answerOne.setOnClickListener(this);
		answerTwo.setOnClickListener(this);
		answerThree.setOnClickListener(this);
		answerFour.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		// Highlights the first answer so the screen matches the default score that loadingQuestion
		// takes from answer one.
		changeTxtBg(1);
	}

	/**
	 * Picks an unasked question, records its index, and fills the title, the HTML subject and the
	 * four answer labels. It needs at least one unused index in questionList, at least four
	 * answers per question and integer score strings, since Integer.valueOf throws
	 * NumberFormatException on anything else.
	 */
	private void loadingQuestion() {
		int random = -1;
		// judgeRandomNumber returns -1 for an index already in askedIndexes, so this keeps drawing
		// until an unused index comes up.
		while (random == -1) {
			random = judgeRandomNumber();
		}
		askedIndexes.add(random);
		visionTestingQuestion = questionList.get(random);
		seri++;
		// Shows the count over the fixed cap of 15 used in onClick; for example, the second load
		// shows name·2/15.
		visionTestingTitleTxt.setText(name + "·" + seri + "/15");

		visionTestingQuestionContent.loadDataWithBaseURL(null, visionTestingQuestion.getSubject(), "text/html", "UTF-8", null);
		answerOne.setText("1." + visionTestingQuestion.getAnswerList().get(0).getAnswer());
		answerTwo.setText("2." + visionTestingQuestion.getAnswerList().get(1).getAnswer());
		answerThree.setText("3." + visionTestingQuestion.getAnswerList().get(2).getAnswer());
		answerFour.setText("4." + visionTestingQuestion.getAnswerList().get(3).getAnswer());
		//默认选项A
		record = Integer.valueOf(visionTestingQuestion.getAnswerList().get(0).getScore());
	}

	// 返回未出过的随机题号，已出过则返回-1
	private int judgeRandomNumber() {
		// The result is used as an index into questionList, so createRandomNumber must yield a
		// value from 0 to size minus one.
		int random = StringUtil.createRandomNumber(questionList.size());
		for (int i=0;i<askedIndexes.size();i++) {
			// askedIndexes holds Integer objects, and comparing one with the int random unboxes
			// it, so values are compared rather than references.
			if(askedIndexes.get(i) == random) {
				random = -1;
				break;
			}
		}
		return random;
	}

	/**
	 * Built during activity construction on the main thread, so it handles messages on the UI
	 * thread and can update views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the dialog closes for error codes, for success and for
			// any other what value.
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
				// Codes 0 to 3 all show the same network error toast, and no question is loaded.
				case 0:
				case 1:
				case 2:
				case 3:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.HANDLER_VISION_TESTING_QUESTION_LIST_SUCCESS:
					// This unchecked cast relies on the request layer putting a List of
					// VisionTestingQuestion in obj.
					questionList = (List<VisionTestingQuestion>) msg.obj;
					loadingQuestion();
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				// The score is added before the count check, so the fifteenth answer is still
				// counted. After the first load the size is 1, confirms 1 to 14 load questions 2
				// to 15, and confirm 15 opens the feedback screen; with fewer questions from the
				// server, the confirm of the last one opens it.
				recordTotal += record;
				if(askedIndexes.size() < 15 && askedIndexes.size() < questionList.size()) {
					loadingQuestion();
					changeTxtBg(1);
				} else {
					Intent intent = new Intent(this, VisionTestingFeedbackActivity.class);
					intent.putExtra("cid", cid);
					// The total travels as a string extra; for example, 17 is sent as "17".
					intent.putExtra("recordTotal", ""+recordTotal);
					intent.putExtra("standard", standard);
					startActivity(intent);
					// finish removes this screen, so going back from the feedback screen does not
					// return to the completed questionnaire.
					finish();
				}
				break;
			case R.id.answer_one:
				changeTxtBg(1);
				// Each answer tap overwrites record, so only the last selection before confirm is
				// added.
				record = Integer.valueOf(visionTestingQuestion.getAnswerList().get(0).getScore());
				break;
			case R.id.answer_two:
				changeTxtBg(2);
				record = Integer.valueOf(visionTestingQuestion.getAnswerList().get(1).getScore());
				break;
			case R.id.answer_three:
				changeTxtBg(3);
				record = Integer.valueOf(visionTestingQuestion.getAnswerList().get(2).getScore());
				break;
			case R.id.answer_four:
				changeTxtBg(4);
				record = Integer.valueOf(visionTestingQuestion.getAnswerList().get(3).getScore());
				break;
		}
	}

	// index 1到4
	private void changeTxtBg(int index) {
		// Exactly one label gets white text and the selected background. Any index other than 1 to
		// 4 changes nothing.
		if (index == 1) {
			answerOne.setTextColor(getResources().getColor(R.color.white));
			answerOne.setBackgroundResource(R.drawable.vision_testing_answer_item_select);
			answerTwo.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerTwo.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerThree.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerThree.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerFour.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerFour.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
		} else if (index == 2) {
			answerOne.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerOne.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerTwo.setTextColor(getResources().getColor(R.color.white));
			answerTwo.setBackgroundResource(R.drawable.vision_testing_answer_item_select);
			answerThree.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerThree.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerFour.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerFour.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
		} else if (index == 3) {
			answerOne.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerOne.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerTwo.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerTwo.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerThree.setTextColor(getResources().getColor(R.color.white));
			answerThree.setBackgroundResource(R.drawable.vision_testing_answer_item_select);
			answerFour.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerFour.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
		} else if (index == 4) {
			answerOne.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerOne.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerTwo.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerTwo.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerThree.setTextColor(getResources().getColor(R.color.vision_testing_title_color));
			answerThree.setBackgroundResource(R.drawable.vision_testing_answer_item_unselect);
			answerFour.setTextColor(getResources().getColor(R.color.white));
			answerFour.setBackgroundResource(R.drawable.vision_testing_answer_item_select);
		}
	}
}
