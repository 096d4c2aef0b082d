/*
 * Second step of the macular check, reached from answer B on the first screen. It shows four grid
 * images loaded from URLs and three text answers. Tapping the first image opens the full-size
 * picture; each answer passes 1, 2 or 3 to showResult, which opens the result screen and then
 * finishes this screen. Because the result screen reads only "health", every one of the three
 * answers leads to the same unhealthy outcome text.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

//黄斑变性，阿姆斯勒方格检测
public class VisionTestingYellowSpotTwoActivity extends ProgressActivity implements View.OnClickListener{

    //标题
    private TextView mTitleTxt;
    private View mBack;
    private TextView mTopic;
    /**
     * Plain text views with click listeners; unlike the first screen, they have no pressed-state
     * handling.
     */
    private TextView mAnswerA,mAnswerB,mAnswerC;
    private ImageView mImgOne,mImgTwo,mImgThree,mImgFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_yellow_spot_two);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        // This URL matches the one in VisionTestingYellowSpotBigPictureActivity, so the full-size
        // picture opened from mImgOne shows this same image.
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1011.png",mImgOne);
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1012.png",mImgTwo);
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1013.png",mImgThree);
        ImageLoader.getInstance().displayImage("http://cdn.example/cms%2Fupload%2Fimage%2F20160128%2F1014.png",mImgFour);
    }

    private void initView() {
        mTopic = (TextView)findViewById(R.id.vision_testing_yellow_spot_topic);
        mImgOne = (ImageView)findViewById(R.id.vision_testing_yellow_spot_img_one);
        mImgTwo = (ImageView)findViewById(R.id.vision_testing_yellow_spot_img_two);
        mImgThree = (ImageView)findViewById(R.id.vision_testing_yellow_spot_img_three);
        mImgFour = (ImageView)findViewById(R.id.vision_testing_yellow_spot_img_four);
        mAnswerA = (TextView)findViewById(R.id.vision_testing_yellow_spot_answer_a);
        mAnswerB = (TextView)findViewById(R.id.vision_testing_yellow_spot_answer_b);
        mAnswerC = (TextView)findViewById(R.id.vision_testing_yellow_spot_answer_c);

        // Only the first image opens the full-size view; the other three images have no listener.
        mImgOne.setOnClickListener(this);
        mAnswerA.setOnClickListener(this);
        mAnswerB.setOnClickListener(this);
        mAnswerC.setOnClickListener(this);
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
        switch (v.getId()){
            case R.id.vision_testing_yellow_spot_img_one:
                // This screen stays open, so Back from the picture returns here.
                startActivity(new Intent(getApplicationContext(),VisionTestingYellowSpotBigPictureActivity.class));
                break;
            case R.id.vision_testing_yellow_spot_answer_a:
                // Answers A, B and C map to 1, 2 and 3 in order.
                showResult(1);
                break;
            case R.id.vision_testing_yellow_spot_answer_b:
                showResult(2);
                break;
            case R.id.vision_testing_yellow_spot_answer_c:
                showResult(3);
                break;
        }
    }

    /**
     * result is sent under "yellow_spot_result". The result screen picks its text only from the
     * "health" extra, which reads as false when absent.
     */
    private void showResult(int result) {
        Intent intent = new Intent(getApplicationContext(),VisionTestingYellowSpotResultActivity.class);
        intent.putExtra("yellow_spot_result",result);
        startActivity(intent);
        // Finishing here means Back from the result screen skips this step.
        finish();
    }
}
