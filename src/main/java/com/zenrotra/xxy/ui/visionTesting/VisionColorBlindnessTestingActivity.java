/*
 * Runs a ten-plate colour-vision quiz in which each plate has three choices, and each choice is
 * paired with a diagnosis label; "正常" marks the normal reading. onCreate reads the launch extras
 * and the guide flag, binds the views, builds the fixed question list and shows the first plate.
 * Each released touch on an answer row records any non-normal diagnosis and the plate's index,
 * then moves seri forward. The long flow walks indices 0 to 9 and hands diseaseList and
 * wrongSubjectNums to the result screen. The short flow shows only indices 0 and 2, stores the
 * joined diagnoses in the application's map and opens the fatigue test. When launched with
 * isCheckWrong, the screen instead replays the given wrong indices one by one with the normal
 * choice highlighted.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionColorBlindnessTestingAnswerNew;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionColorBlindnessTestingQuestionNew;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestionNew;
import com.zenrotra.xxy.ui.CrashApplication;
import com.zenrotra.xxy.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 色盲色弱检查
 */
public class VisionColorBlindnessTestingActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private Context                                mContext;
    private ProgressBar mProgressBar = null;
    private TextView                               mAnswerA;
    private TextView                               mAnswerB;
    private TextView                               mAnswerC;
    private TextView                               mAnswerOne;
    private TextView                               mAnswerTwo;
    private TextView                               mAnswerThree;
    private TextView                               answerALeft, answerBLeft, answerCLeft; // 答案ABC字母
    /**
     * In the normal flow this control steps back one plate; in check-wrong mode it is relabelled
     * "下一题" and moves to the next queued wrong plate.
     */
    private TextView                               mAnswerLast;
    /**
     * Letter views for options A, B and C, in that order, so index i matches answerRelaList index
     * i and the i-th answer pair of the current plate.
     */
    private List<TextView>                        answerTextViewsLeft = new ArrayList<>();
    /**
     * Row containers for options A to C, filled in initView in the same order as
     * answerTextViewsLeft so both lists can be walked with one index.
     */
    private List<View>                              answerRelaList = new ArrayList<>();

    /**
     * Zero-based index into mQuestionList of the plate on screen, shown to the user as seri + 1.
     * It reaches 10 only inside skip, which then leaves the screen instead of drawing a plate.
     */
    private int                                     seri = 0;
    private TextView                               mSubject;                                  // 大题标题标题
    private TextView                               mTitleNumber;                              // 几/10题
    private ImageView                              subImg0, subImg1;
    private TextView                               mTitleTxt;
    private View                                    mBack;

    private View                                    relaAnswerA, relaAnswerB, relaAnswerC;
    private List<VisionColorBlindnessTestingQuestionNew> mQuestionList;
    /**
     * Zero-based indices of plates answered with a non-normal choice, passed on to the result
     * screen. In check-wrong mode it holds the indices from the launching intent and is consumed
     * from the front by initQuestion.
     */
    private ArrayList<Integer>                     wrongSubjectNums    = new ArrayList<Integer>();

    private String                                  mName;
    private String                                  mDiseaseInfo;
    /**
     * Distinct diagnosis labels in the order they were first chosen; it never shrinks, even when a
     * plate is later re-answered as normal.
     */
    private ArrayList<String>                      diseaseList         = new ArrayList<String>();
    private String                                  standard;
    private Intent                                  mIntent;
    private CrashApplication mCrashApplication;
    private boolean                                mGuideParameter;

    private Map<String, String>                    mColorBlindnessMap = new HashMap<String, String>();
    /**
     * Taken from the launch extras; when true, earlier wrong plates are replayed for viewing
     * instead of running the quiz.
     */
    private boolean                                isCheckWrong;

    private int                                     rightCount;
    private VisionTestingQuestionNew visionTestingQuestionNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vision_color_blinbness_testing_activity);

        mContext = this;
        // Must run before initView and initQuestion, because both branch on isCheckWrong and
        // initQuestion reads wrongSubjectNums.
        initCheckWrongState();
        initTitle();
        // True selects the long flow through all ten questions; false selects the short flow that
        // steps by two. initView reads it to show the progress bar.
        mGuideParameter = SharedPreferencesUtil.getGuideParameter(mContext);
        // initView binds the views that initQuestion writes to, and initData fills mQuestionList,
        // so both must come before initQuestion.
        initView();
        initData();
        initQuestion();
    }

    private void initCheckWrongState() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras without this key leave check-wrong mode off, and Bundle returns null for a
            // missing wrongSubjectNums key, which then replaces the field's empty list.
            isCheckWrong = bundle.getBoolean("isCheckWrong", false);
            this.wrongSubjectNums = bundle.getIntegerArrayList("wrongSubjectNums");
        }
    }

    /**
     * 初始化试题
     */
    private void initQuestion() {
        // In check-wrong mode the next plate comes from the front of the queue, so any change made
        // to seri before this call is overwritten while indices remain. Once the last queued index
        // is taken, the next control is hidden. For example, with the queue [1, 4], the first call
        // shows plate 2 and the second shows plate 5 and hides the control.
        if (isCheckWrong) {
            if (wrongSubjectNums.size() > 0) {
                seri = wrongSubjectNums.remove(0);
            }
            if (wrongSubjectNums.size() == 0) {
                mAnswerLast.setVisibility(View.INVISIBLE);
            }
        }
        // In the normal flow seri stays within 0 to 9 here, because skip stops at 10 and the back
        // control is hidden at 0.
        VisionColorBlindnessTestingQuestionNew visionTestingQuestion = mQuestionList.get(seri);

        mSubject.setText((seri + 1) + "." + visionTestingQuestion.getSubject());
        // Only the first image URL of the plate is displayed, loaded into subImg0 by the shared
        // ImageLoader instance.
        ImageLoader.getInstance().displayImage(visionTestingQuestion.getSubjectImgs().get(0), subImg0);
        // Each answer is a two-element array: [0] is the label shown on the row, and [1] is the
        // diagnosis recorded when that row is chosen.
        List<String[]> answers = visionTestingQuestion.getAnswer().getAnswers();
        mAnswerOne.setText(answers.get(0)[0]);
        mAnswerTwo.setText(answers.get(1)[0]);
        mAnswerThree.setText(answers.get(2)[0]);

        if (isCheckWrong) {
            setRightAnswer(answers);
        } else {
            // The back control is hidden on the first plate so seri cannot step below zero. In the
            // short flow the only other plate is index 2, which steps back to 0.
            if (seri == 0) {
                mAnswerLast.setVisibility(View.INVISIBLE);
            } else {
                mAnswerLast.setVisibility(View.VISIBLE);
            }
        }

        // The total is fixed at 10, so in the short flow the counter reads 1/10 and then 3/10; the
        // progress value follows the same seri + 1.
        mTitleNumber.setText((seri + 1) + "/" + "10");
        mProgressBar.setProgress(seri + 1);

    }

    /**
     * Finds the first option whose diagnosis is "正常" and highlights it. If none matches,
     * rightIndex stays -1 and every row gets the unselected style. Every plate in initData has
     * exactly one such option; plate 1, for example, gives index 2, option C.
     */
    private void setRightAnswer(List<String[]> answers) {
        int rightIndex = -1;
        for (int i = 0; i < 3; i++) {
            if ("正常".equals(answers.get(i)[1])) {
                rightIndex = i;
                break;
            }
        }
        setCheckWrongAnswerStyle(rightIndex);
    }

    /**
     * Styles row i as the checked answer when i equals rightIndex and styles every other row as
     * unselected. This relies on answerRelaList and answerTextViewsLeft both holding three entries
     * in A, B, C order.
     */
    private void setCheckWrongAnswerStyle(int rightIndex) {
        for (int i = 0; i < answerRelaList.size(); i++) {
            if (rightIndex == i) {
                answerTextViewsLeft.get(i).setTextColor(getResources().getColor(R.color.white));
                answerRelaList.get(i).setBackgroundResource(R.mipmap.vision_testing_answer_check_bg);
            } else {
                answerTextViewsLeft.get(i).setTextColor(getResources().getColor(R.color.options));
                answerRelaList.get(i).setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
            }
        }
    }

    /**
     * 初始化数据
     */
  private void initData() {
    // Builds the ten plates in display order, so list position plus one is the plate number and
    // seri indexes this list directly. Each plate gets one image URL and three options in A, B, C
    // order. Exactly one option per plate carries "正常", and setRightAnswer and the recording in
    // onTouch and onClick depend on that.
    mQuestionList = new ArrayList<>();
    List<String> img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127141146_359.jpg");
    List<String[]> answers = new ArrayList<>();
    answers.add(new String[] { "6", "红色盲" });
    answers.add(new String[] { "2", "绿色盲" });
    answers.add(new String[] { "26", "正常" });
    VisionColorBlindnessTestingAnswerNew mAnswer =
        new VisionColorBlindnessTestingAnswerNew("1", "1", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("1", "1", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127141242_704.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "鹿", "色盲色弱" });
    answers.add(new String[] { "牛", "正常" });
    answers.add(new String[] { "狗", "色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("2", "2", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("2", "2", "在图中你看到什么动物？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127141334_632.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "6", "正常" });
    answers.add(new String[] { "看不见", "全色弱" });
    answers.add(new String[] { "5", "红绿色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("3", "3", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("3", "3", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127141417_473.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "5", "红绿色盲色弱" });
    answers.add(new String[] { "2", "色盲色弱" });
    answers.add(new String[] { "看不见", "正常" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("4", "4", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("4", "4", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127143005_199.jpg");
    answers = new ArrayList<>();
    // A label with a comma lists more than one reading; it is shown as written, and only the
    // diagnosis at [1] is ever compared.
    answers.add(new String[] { "6，698", "正常" });
    answers.add(new String[] { "9，689", "色盲色弱" });
    answers.add(new String[] { "8，869", "色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("5", "5", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("5", "5", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127142335_311.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "26，98", "色盲色弱" });
    answers.add(new String[] { "63，89", "色盲色弱" });
    answers.add(new String[] { "36，66", "正常" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("6", "6", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("6", "6", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127142356_346.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "6，8", "色盲色弱" });
    answers.add(new String[] { "6，9", "正常" });
    answers.add(new String[] { "3，9", "色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("7", "7", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("7", "7", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127142420_353.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "906，5", "色盲色弱" });
    answers.add(new String[] { "906，3", "色盲色弱" });
    answers.add(new String[] { "806，3", "正常" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("8", "8", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("8", "8", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127142618_815.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "5，689", "正常" });
    answers.add(new String[] { "3，986", "色盲色弱" });
    answers.add(new String[] { "3，689", "色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("9", "9", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("9", "9", "你看到的数字是几？", img, mAnswer));

    img = new ArrayList<>();
    img.add(
        "http://cdn.example/cms/upload/image/20160127/20160127142811_723.jpg");
    answers = new ArrayList<>();
    answers.add(new String[] { "鸭、兔", "正常" });
    answers.add(new String[] { "鸭", "红色盲" });
    answers.add(new String[] { "鼠、鸭", "色盲色弱" });
    mAnswer = new VisionColorBlindnessTestingAnswerNew("10", "10", answers, -1);
    mQuestionList.add(
        new VisionColorBlindnessTestingQuestionNew("10", "10", "你看到了什么动物？", img, mAnswer));
  }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.vision_color_blindness_testing_title_progressBar);
        mTitleNumber = (TextView) findViewById(R.id.vision_color_blindness_testing_title_number);
        mSubject = (TextView) findViewById(R.id.vision_color_blindness_testing_subject);
        subImg0 = (ImageView) findViewById(R.id.vision_color_blindness_testing_img_0);
        subImg1 = (ImageView) findViewById(R.id.vision_color_blindness_testing_img_1);
        answerALeft = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_A);
        answerBLeft = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_B);
        answerCLeft = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_C);
        relaAnswerA = findViewById(R.id.vision_color_blindness_testing_all_answerA_rela);
        relaAnswerB = findViewById(R.id.vision_color_blindness_testing_all_answerB_rela);
        relaAnswerC = findViewById(R.id.vision_color_blindness_testing_all_answerC_rela);
        answerRelaList.add(relaAnswerA);
        answerRelaList.add(relaAnswerB);
        answerRelaList.add(relaAnswerC);
        mAnswerOne = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_one);
        mAnswerTwo = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_two);
        mAnswerThree = (TextView) findViewById(R.id.vision_color_blindness_testing_answer_three);
        answerTextViewsLeft.add(answerALeft);
        answerTextViewsLeft.add(answerBLeft);
        answerTextViewsLeft.add(answerCLeft);
        mAnswerLast = (TextView) findViewById(R.id.vision_color_blindness_testing_last);
        // The back/next control is driven through onTouch in both modes.
        mAnswerLast.setOnTouchListener(this);

        // The short flow shows only two plates, so the progress bar is removed from the layout.
        if (!mGuideParameter) {
            mProgressBar.setVisibility(View.GONE);
        }

        // In check-wrong mode the answer rows get no touch listener, so they only display the
        // highlighted normal choice. The return button calls finish(), which goes back to the
        // previous screen.
        if (isCheckWrong) {
            View btnReturnResult = findViewById(R.id.vision_color_blindness_testing_return_result);
            btnReturnResult.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnReturnResult.setVisibility(View.VISIBLE);
            mAnswerLast.setVisibility(View.VISIBLE);
            mAnswerLast.setText("下一题");
        } else {
            relaAnswerA.setOnTouchListener(this);
            relaAnswerB.setOnTouchListener(this);
            relaAnswerC.setOnTouchListener(this);
        }
        // Puts all three letters in the options colour, the unpressed state that onTouch restores
        // on release.
        initAnswerColor();
    }

    private void initTitle() {
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setText("色盲色弱检查");
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Follows the same steps as the ACTION_UP path of onTouch. The back control steps seri
        // back and redraws, and an answer row records its diagnosis and advances. Only option A
        // also whitens its letter here.
        String diseaseName = null;
        switch (v.getId()) {
            case R.id.vision_color_blindness_testing_last:
                if (!mGuideParameter) // 短流程 舍去一题
                {
                    // Stepping back by two returns the short flow from index 2 to index 0.
                    seri -= 2;
                } else {
                    seri--;
                }
                initQuestion();
                return;

            case R.id.vision_color_blindness_testing_all_answerA_rela:
                answerALeft.setTextColor(Color.WHITE);
                diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(0)[1];
                break;

            case R.id.vision_color_blindness_testing_all_answerB_rela:
                diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(1)[1];
                break;
            case R.id.vision_color_blindness_testing_all_answerC_rela:
                diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(2)[1];
                break;
        }
        if (!isCheckWrong) {
            // A non-normal choice adds its diagnosis once and marks the plate wrong. A normal
            // choice takes the plate off the wrong list, which matters when the user has gone back
            // and answered again.
            if (diseaseName != null && !diseaseName.equals("正常")) {
                if (!diseaseList.contains(diseaseName)) {
                    diseaseList.add(diseaseName);
                }

                if (!wrongSubjectNums.contains(seri)) {
                    wrongSubjectNums.add(seri);
                }
            } else if (diseaseName != null) {
                // Integer.valueOf makes remove look up the element by value rather than treat seri
                // as a list position.
                wrongSubjectNums.remove(Integer.valueOf(seri));
            }
            if (!mGuideParameter) {

                // In the short flow, index 2 is the last plate. Its diagnoses are joined into the
                // application's map and the fatigue test is started, while this activity is left
                // in place. For example, answering at 0 moves seri to 2, and answering at 2 opens
                // the fatigue test.
                if (seri == 2) {
                    addDiseaseInfo("colorBlindnessInfo", diseaseList);
                    mIntent = new Intent(VisionColorBlindnessTestingActivity.this, VisionTestingFatigueActivity.class);
                    startActivity(mIntent);

                } else {
                    seri += 2;
                    skip();
                }

            } else {
                // The long flow advances one plate; after plate 10, seri becomes 10 and skip moves
                // on to the result screen.
                seri++;
                skip();
            }
        }
    }

    /**
     * Shows the plate at seri while it is below 10. Otherwise it sends the collected diagnoses and
     * wrong indices to the result screen and finishes, so Back does not return to the quiz.
     */
    private void skip() {
        if (seri < 10) {
            initQuestion();
        } else {

            Intent intent = new Intent(VisionColorBlindnessTestingActivity.this,
                    VisionColorBlindnessTestingResultActivity.class);
            intent.putStringArrayListExtra("diseaseList", diseaseList);
            intent.putIntegerArrayListExtra("wrongSubjectNums", wrongSubjectNums);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Joins the list with "、" and stores the result under option in the application's shared map;
     * ["红色盲", "色盲色弱"] gives "红色盲、色盲色弱". The string is reset only inside the loop, so an empty list
     * stores whatever mDiseaseInfo already held, which is null on first use.
     */
    private void addDiseaseInfo(String option, ArrayList<String> diseaseList) {
        for (int i = 0; i < diseaseList.size(); i++) {
            if (i == 0) {
                mDiseaseInfo = "";
            }
            mDiseaseInfo += diseaseList.get(i) + (i == diseaseList.size() - 1 ? "" : "、");
        }
        mCrashApplication = (CrashApplication) getApplication();
        mCrashApplication.getDiseaseInfoMap().put(option, mDiseaseInfo);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String diseaseName = null;
        switch (v.getId()) {
            case R.id.vision_color_blindness_testing_last:
                // Acting only on ACTION_UP makes one press step back exactly once. The early
                // return keeps the back control out of the answer recording further down.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mGuideParameter) // 短流程 舍去一题
                    {
                        seri -= 2;
                    } else {
                        seri--;
                    }

                    initQuestion();

                }
                return true;

            case R.id.vision_color_blindness_testing_all_answerA_rela:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        answerALeft.setTextColor(Color.WHITE);
                        relaAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerALeft.setTextColor(getResources().getColor(R.color.options));
                        relaAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        // The diagnosis is read from the plate still on screen, before seri moves
                        // on below.
                        diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(0)[1];
                        break;
                }
                break;

            case R.id.vision_color_blindness_testing_all_answerB_rela:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        answerBLeft.setTextColor(Color.WHITE);
                        relaAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerBLeft.setTextColor(getResources().getColor(R.color.options));
                        relaAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(1)[1];
                        break;
                }
                break;
            case R.id.vision_color_blindness_testing_all_answerC_rela:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        answerCLeft.setTextColor(Color.WHITE);
                        relaAnswerC.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerCLeft.setTextColor(getResources().getColor(R.color.options));
                        relaAnswerC.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        diseaseName = mQuestionList.get(seri).getAnswer().getAnswers().get(2)[1];
                        break;
                }
                break;

        }

        // Only the release completes an answer; the back control never reaches this point because
        // its case has already returned.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isCheckWrong) {
                // Going back does not remove a diagnosis recorded earlier, but a plate answered
                // again as 正常 no longer counts as wrong. The contains checks keep a re-answered
                // question, or a diagnosis repeated across questions, from being added twice.
                if (diseaseName != null && !diseaseName.equals("正常")) {
                    if (!diseaseList.contains(diseaseName)) {
                        diseaseList.add(diseaseName);
                    }

                    if (!wrongSubjectNums.contains(seri)) {
                        wrongSubjectNums.add(seri);
                    }
                } else if (diseaseName != null) {
                    // This is the same by-value removal as in onClick, so a plate answered again
                    // as normal stops counting as wrong.
                    wrongSubjectNums.remove(Integer.valueOf(seri));
                }
                if (!mGuideParameter) {
                    mProgressBar.setVisibility(View.GONE);
                    // This uses the same branching as onClick: index 2 ends the short flow, and
                    // otherwise seri moves by 2 or by 1 and skip decides whether another plate
                    // follows.
                    if (seri == 2) {
                        addDiseaseInfo("colorBlindnessInfo", diseaseList);
                        mIntent = new Intent(VisionColorBlindnessTestingActivity.this,
                                VisionTestingFatigueActivity.class);
                        startActivity(mIntent);

                    } else {
                        seri += 2;
                        skip();
                    }

                } else {
                    seri++;
                    skip();
                }
            }
        }

        return true;
    }

    private void initAnswerColor() {
        answerALeft.setTextColor(getResources().getColor(R.color.options));
        answerBLeft.setTextColor(getResources().getColor(R.color.options));
        answerCLeft.setTextColor(getResources().getColor(R.color.options));
    }

}
