/*
 * First screen of a macular check: it shows a question, a grid image loaded from a URL and a
 * notice, then routes the user by which answer row they press. Pressing answer row A opens the
 * result screen with "health" set to true. Pressing row B opens the second-step grid screen with
 * "health" set to false. Both answers finish this screen, so Back from the next screen skips it.
 * The rows use touch listeners so each can show a pressed look on ACTION_DOWN and restore it on
 * ACTION_CANCEL or ACTION_UP. The methods in onCreate must run in their given order, because
 * initData writes to views that initView looks up.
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

//黄斑变性检查
public class VisionTestingYellowSpotActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener{

    /**
     * Shared by every navigation branch below; each branch overwrites it with a fresh Intent
     * before starting the next screen.
     */
    private Intent mIntent;
    //标题
    private TextView mTitleTxt;
    private View mBack;
    //题目文字
    private TextView mTopic;
    //试题图片
    private ImageView mImg;
    //题目提示
    private TextView mNotice;
    //选项A，选项B
    private RelativeLayout mAnswerA,mAnswerB,mAnswerC;
    //作为选或不选的标志
    private TextView answerALeft,answerBLeft;
    private Boolean mHealth = false;
    /**
     * Looked up in initView and hidden in initData, so it takes no space on this screen.
     */
    private TextView mLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each id looked up in initTitle and initView must exist in this layout, or findViewById
        // returns null and the following setText or listener call throws.
        setContentView(R.layout.vision_testing_subject_all_activity);
        initTitle();
        initView();
        // Must follow initView, since it writes to mLast, mTopic, mImg and mNotice, which initView
        // assigns.
        initData();
    }

    private void initData() {
        mLast.setVisibility(View.GONE);
        mTopic.setText("你看到的表格是不是笔直，每小格呈正方形？");
        // displayImage loads asynchronously into mImg, and ImageLoader.getInstance() must already
        // have been configured when this runs.
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1011.png",mImg);
        mNotice.setText("[检查时，分别遮挡（不得按压眼球）一只眼睛，再用另一只眼睛注视上图]");
    }

    private void initView() {
        mTopic = (TextView)findViewById(R.id.Vision_testing_subject_all_topic);
        mImg = (ImageView)findViewById(R.id.Vision_testing_subject_all_img);
        mNotice = (TextView)findViewById(R.id.Vision_testing_subject_all_notice);
        mAnswerA = (RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerA);
        mAnswerB = (RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerB);
        mAnswerC = (RelativeLayout)findViewById(R.id.Vision_testing_subject_all_answerC);
        answerALeft = (TextView)findViewById(R.id.test_answer_a);
        answerBLeft = (TextView)findViewById(R.id.test_answer_b);
        mLast = (TextView)findViewById(R.id.vision_fatigue_testing_last);

        // The image uses a click listener, while rows A and B use touch listeners so they can
        // change their look on press and navigate on release; row C gets neither.
        mImg.setOnClickListener(this);
        mAnswerA.setOnTouchListener(this);
        mAnswerB.setOnTouchListener(this);
    }

    private void initTitle() {
        mTitleTxt = (TextView)findViewById(R.id.title_txt);
        mTitleTxt.setText("黄斑变性检查");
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
        // Dispatches on the id of the pressed view; in initView only mImg is registered as a click
        // listener.
        switch (v.getId()){
            case R.id.Vision_testing_subject_all_img:
                // The current screen is not finished here, so Back from the full-size picture
                // returns to this question.
                mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotBigPictureActivity.class);
                startActivity(mIntent);
                break;
            case R.id.Vision_testing_subject_all_answerA:
                mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotResultActivity.class);
                mIntent.putExtra("health",true);
                startActivity(mIntent);
                finish();
                break;
            case R.id.Vision_testing_subject_all_answerB:
                mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotTwoActivity.class);
                mIntent.putExtra("health",false);
                startActivity(mIntent);
                finish();
                break;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles each touch event for the registered rows; any action not matched below, such as
        // ACTION_MOVE, leaves the row's look unchanged.
        switch (v.getId()){
            case R.id.Vision_testing_subject_all_img:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotBigPictureActivity.class);
                        startActivity(mIntent);
                        break;
                }
                break;
            case R.id.Vision_testing_subject_all_answerA:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN paints the row as selected: white label text on the selected
                        // background.
                        answerALeft.setTextColor(Color.WHITE);
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // ACTION_CANCEL arrives when the gesture is taken away, for example by a
                        // scrolling parent, so the unselected look is restored and no navigation
                        // happens.
                        answerALeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The unselected look is restored before leaving, then the result screen
                        // is opened with "health" set to true, and this screen is finished.
                        answerALeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerA.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotResultActivity.class);
                        mIntent.putExtra("health",true);
                        startActivity(mIntent);
                        finish();
                        break;
                }
                break;
            case R.id.Vision_testing_subject_all_answerB:
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        answerBLeft.setTextColor(Color.WHITE);
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_selected_bg);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        answerBLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        break;
                    case MotionEvent.ACTION_UP:
                        answerBLeft.setTextColor(getResources().getColor(R.color.options));
                        mAnswerB.setBackgroundResource(R.mipmap.vision_testing_answer_unselected_bg);
                        mIntent = new Intent(getApplicationContext(), VisionTestingYellowSpotTwoActivity.class);
                        // VisionTestingYellowSpotTwoActivity, as shown, never reads this extra; it
                        // sends its own outcome to the result screen under a different key.
                        mIntent.putExtra("health",false);
                        startActivity(mIntent);
                        finish();
                        break;
                }
                break;
        }
        // Returning true claims the whole gesture, so this listener receives the following MOVE,
        // UP and CANCEL events, and the view's own click handling does not run.
        return true;
    }
}
