/*
 * Runs a single-question eye-degree check with a chart image loaded by ImageLoader, a prompt, and
 * three answers: same, green area clearer, red area clearer. These map to the codes "0", "1" and
 * "2". The answer rows use touch listeners only. ACTION_DOWN highlights a row, and ACTION_UP or
 * ACTION_CANCEL restores it. ACTION_UP also records the row's code and launches
 * VisionTestingDegreeResultActivity with it as the "health" extra, then closes this screen.
 * onClick holds the same code-to-result mapping for click events.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VisionTestingDegreeActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener{

    private TextView mTitleTxt;
    private View mBack;
    private TextView mTopic;
    private ImageView mImg;
    private TextView mNotice;
    private RelativeLayout mAnswerA;
    private RelativeLayout mAnswerB;
    private RelativeLayout mAnswerC;
    private TextView answerALeft;
    private TextView answerBLeft;
    private TextView answerCLeft;
    private TextView mOption1;
    private TextView mOption2;
    private TextView mOption3;
    /**
     * Answer code sent to the result screen; defaults to "0", the same-clarity answer.
     */
    private String mHealth="0";
    private TextView mLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_subject_all_activity);
        initTitle();
        initView();//初始化控件
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The shared question layout has a control for going back a question; this check has only
        // one question, so it is hidden.
        mLast.setVisibility(View.GONE);
        mTopic.setText("你看到的数字清晰度是相同的吗？");
        ImageLoader.getInstance().displayImage("http://cdn.example/cms/upload/image/20160123/20160123173700_161.jpg", mImg);
        mNotice.setText("[检查时，分别遮挡（不得按压眼球）一只眼睛，再用另一只眼睛注视上图]");
        mOption1.setText("相同");
        mOption2.setText("绿区清晰");
        mOption3.setText("红区清晰");

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTopic =(TextView)findViewById(R.id.Vision_testing_subject_all_topic);
        mImg=(ImageView)findViewById(R.id.Vision_testing_subject_all_img);
        mNotice =(TextView)findViewById(R.id.Vision_testing_subject_all_notice);
        mAnswerA=(RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerA);
        mAnswerB=(RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerB);
        mAnswerC=(RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerC);
        answerALeft=(TextView)findViewById(R.id.test_answer_a);
        answerBLeft=(TextView)findViewById(R.id.test_answer_b);
        answerCLeft=(TextView)findViewById(R.id.test_answer_c);
        mLast=(TextView)findViewById(R.id.vision_fatigue_testing_last);
        mOption1=(TextView)findViewById(R.id.Vision_testing_subject_all_option1);
        mOption2=(TextView)findViewById(R.id.Vision_testing_subject_all_option2);
        mOption3=(TextView)findViewById(R.id.Vision_testing_subject_all_option3);
        // Makes the third answer row visible, since this question has three options.
        mAnswerC.setVisibility(View.VISIBLE);
        // Touch rather than click listeners, so the row can change its look on press and on
        // release.
        mAnswerA.setOnTouchListener(this);
        mAnswerB.setOnTouchListener(this);
        mAnswerC.setOnTouchListener(this);
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        mTitleTxt=(TextView)findViewById(R.id.title_txt);
        mTitleTxt.setText("眼睛度数检查");
        mBack =findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps answer A, B and C to "0", "1" and "2". Any other id keeps the current mHealth and
        // still launches the result.
        switch(v.getId()){
            case R.id.Vision_testing_subject_all_answerA:
                mHealth="0";
                break;
            case R.id.Vision_testing_subject_all_answerB:
                mHealth="1";
                break;
            case R.id.Vision_testing_subject_all_answerC:
                mHealth="2";
                break;
        }
        Intent intent=new Intent(getApplicationContext(),VisionTestingDegreeResultActivity.class);
        intent.putExtra("health", mHealth);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each row follows the same three-phase pattern; only the view fields and the code set on
        // release differ.
        switch(v.getId()){
            case R.id.Vision_testing_subject_all_answerA:
                switch(event.getAction()){
                    // Pressed state: white label text and the selected background.
                    case MotionEvent.ACTION_DOWN:
                        answerALeft.setTextColor(Color.WHITE);
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    // Release restores the normal look and records this row's answer; the
                    // navigation below then uses it.
                    case MotionEvent.ACTION_UP:
                        answerALeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        mHealth="0";
                        break;
                    // Cancel, for example when a parent takes over the gesture, restores the look
                    // without recording an answer or navigating.
                    case MotionEvent.ACTION_CANCEL:
                        answerALeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                }
                break;
            case R.id.Vision_testing_subject_all_answerB:
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        answerBLeft.setTextColor(Color.WHITE);
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerBLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        mHealth="1";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        answerBLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                }
                break;
            case R.id.Vision_testing_subject_all_answerC:
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        answerCLeft.setTextColor(Color.WHITE);
                        mAnswerC.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);

                        break;
                    case MotionEvent.ACTION_UP:
                        answerCLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerC.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        mHealth="2";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        answerCLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerC.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                }
                break;

        }
        // Runs after the inner switch has set mHealth. For example, touching row B gives DOWN
        // (highlight), then UP (restore, mHealth = "1"), then launches the result with health "1".
        if(event.getAction()==MotionEvent.ACTION_UP){
            Intent intent=new Intent(getApplicationContext(),VisionTestingDegreeResultActivity.class);
            intent.putExtra("health", mHealth);
            startActivity(intent);
            finish();
        }
        // Returning true marks every event as handled, which keeps the later ACTION_UP or
        // ACTION_CANCEL coming to this listener after ACTION_DOWN.
        return true;
    }
}
