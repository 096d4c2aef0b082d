/*
 * Asks one astigmatism question over a line image loaded from the network, answered on two rows.
 * Touch events on the rows drive the flow: pressing highlights a row, lifting restores its look,
 * stores the answer in the application-wide disease map under "astigmiaInfo" and picks the result
 * screen, and that same ACTION_UP then starts the screen and closes this one. Answer A ("一样", the
 * same) leads to VisionTestingAstigmiaResultActivity, answer B ("不一样", not the same) to
 * VisionTestingAstigmiaResultTwoActivity.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.CrashApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VisionTestingAstigmiaActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView mTitleTxt;
    //返回
    private View mBack;
    private CrashApplication mCrashApplication;
    private ImageView mImg;
    private TextView mTopic;
    private TextView mNotice;
    private RelativeLayout mAnswerA;
    private RelativeLayout mAnswerB;
    private RelativeLayout mAnswerC;
    /**
     * Set by the touched row's ACTION_UP branch just before onTouch launches it.
     */
    private Intent mIntent;
    private TextView answerALeft;
    private TextView answerBLeft;
    private TextView mLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_subject_all_activity);
        initTitle();
        initView();
        initData();
        // Logs the launching intent at error level on every creation.
        Log.e("AstigmiaActivity", getIntent().toString());
    }

    private void initData() {
        mLast.setVisibility(View.GONE);

        mTopic.setText("你看到的线条是否均匀，颜色深浅是否一样？");

        // 从网络获取图片
        ImageLoader.getInstance().displayImage("http://images.example/cms/upload/image/20160123/20160123173636_958.jpg", mImg);
        mNotice.setText("[检查时，分别遮挡（不得按压眼球）一只眼睛，再用另一只眼睛注视上图]");


    }


    private void initView() {
        mTopic = (TextView) findViewById(R.id.Vision_testing_subject_all_topic);
        mImg = (ImageView) findViewById(R.id.Vision_testing_subject_all_img);
        mNotice = (TextView) findViewById(R.id.Vision_testing_subject_all_notice);
        mAnswerA = (RelativeLayout) findViewById(R.id.Vision_testing_subject_all_answerA);
        mAnswerB = (RelativeLayout) findViewById(R.id.Vision_testing_subject_all_answerB);
        mAnswerC = (RelativeLayout) findViewById(R.id.Vision_testing_subject_all_answerC);
        answerALeft = (TextView) findViewById(R.id.test_answer_a);
        answerBLeft = (TextView) findViewById(R.id.test_answer_b);
        mLast = (TextView) findViewById(R.id.vision_fatigue_testing_last);
        // Rows A and B take their answers through onTouch.
        mAnswerA.setOnTouchListener(this);
        mAnswerB.setOnTouchListener(this);

    }

    private void initTitle() {
        // 设置标题
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setText("散光检查");

        //获取返回
        mBack = findViewById(R.id.back);
        //给title上的返回键添加事件，关闭本身并且返回到上个页面。
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps a clicked row to its result screen, then starts it and closes this screen; the row
        // A branch also records its answer.
        switch (v.getId()) {
            case R.id.Vision_testing_subject_all_answerA:
                addDiseaseInfo("astigmiaInfo", "一样");
                mIntent = new Intent(getApplicationContext(),
                        VisionTestingAstigmiaResultActivity.class);
                break;
            case R.id.Vision_testing_subject_all_answerB:
                mIntent = new Intent(getApplicationContext(),
                        VisionTestingAstigmiaResultTwoActivity.class);
                break;
        }
        startActivity(mIntent);
        finish();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each row turns white on its selected background on ACTION_DOWN and reverts on ACTION_UP
        // or ACTION_CANCEL; only ACTION_UP records an answer, so a cancelled gesture leaves none.
        switch (v.getId()) {
            case R.id.Vision_testing_subject_all_answerA:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        answerALeft.setTextColor(Color.WHITE);
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerALeft.setTextColor(getResources().getColor(
                                R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        // Stored in the application object, so the answer outlives this activity
                        // after finish().
                        addDiseaseInfo("astigmiaInfo", "一样");
                        mIntent = new Intent(getApplicationContext(),
                                VisionTestingAstigmiaResultActivity.class);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        answerALeft.setTextColor(getResources().getColor(
                                R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                }
                break;
            case R.id.Vision_testing_subject_all_answerB:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        answerBLeft.setTextColor(Color.WHITE);
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerBLeft.setTextColor(getResources().getColor(
                                R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        addDiseaseInfo("astigmiaInfo", "不一样");
                        mIntent = new Intent(getApplicationContext(),
                                VisionTestingAstigmiaResultTwoActivity.class);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        answerBLeft.setTextColor(getResources().getColor(
                                R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                }
                break;
        }
        // Runs after the switch, so the row's ACTION_UP branch has already chosen mIntent;
        // ACTION_UP goes to the row that got ACTION_DOWN even if the finger slid off it, so
        // lifting anywhere selects that row.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startActivity(mIntent);
            finish();
        }
        // Returning true claims ACTION_DOWN, without which the row would not be sent the later
        // ACTION_UP.
        return true;
    }

    /**
     * 将疾病检测结果加入数组
     */
    private void addDiseaseInfo(String option, String result) {
        // The cast requires the app's Application class to be CrashApplication, or it throws
        // ClassCastException.
        mCrashApplication = (CrashApplication) getApplication();
        mCrashApplication.setDiseaseInfoMap(option, result);

    }
}
