/*
 * Shows a test score out of 10 and a verdict, built from extras that the test screen passes in: a
 * list of wrongly answered question numbers and a list of condition names. onCreate binds the
 * title bar and views, then initData fills in the result and wires up the buttons. A missing or
 * empty wrong list counts as a perfect score and leaves the layout's default header, image and
 * text in place. Otherwise a warning header, an image and a red message naming the conditions are
 * shown. The wrong list is kept in a field so the review button can send it back to the test
 * screen.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.RoundProgressBar;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;

import java.util.ArrayList;
import java.util.List;

public class VisionColorBlindnessTestingResultActivity extends AppCompatActivity {

    private Context mContext;
    private TextView txtRightNum;
    private View btnCheckWrong;
    private RoundProgressBar roundProgressBar;
    private TextView txtResultHead;
    private TextView txtResult;
    private View btnEncyclo;
    private ImageView imgAllLights;
    private View btnFinish;
    private View btnRetest;


    private TextView mTitleTxt;
    private View mBack;
    /**
     * Read from the intent in setResult and null when that extra is absent. It is handed to the
     * review screen exactly as received.
     */
    private ArrayList<Integer> wrongSubjectNums;
    private ImageView mResultImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_color_blinbness_testing_result_activity);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    /**
     * setResult runs first because it reads the extras and may hide the encyclopedia button; the
     * click listeners are attached after it.
     */
    private void initData() {
        setResult();
        setComplete();
        setCheckAgain();
        setCheckWrong();
        setToEncyclo();
    }

    private void setToEncyclo() {
        btnEncyclo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, EncycloActivity.class));
            }
        });
    }

    private void setCheckWrong() {
        btnCheckWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the test screen in review mode with the wrong question numbers. This
                // screen is not finished, so pressing back in the review returns here.
                Intent intent = new Intent(mContext, VisionColorBlindnessTestingActivity.class);

                intent.putExtra("isCheckWrong", true);
                intent.putIntegerArrayListExtra("wrongSubjectNums", wrongSubjectNums);

                startActivity(intent);
            }
        });
    }

    private void setCheckAgain() {
        btnRetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retest starts the test screen with no extras and finishes this one, so going
                // back from the new test does not show the stale result.
                Intent intent = new Intent(getApplicationContext(), VisionColorBlindnessTestingActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setComplete() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setResult() {
        wrongSubjectNums = getIntent().getIntegerArrayListExtra("wrongSubjectNums");
        ArrayList<CharSequence> diseaseList = getIntent().getCharSequenceArrayListExtra("diseaseList");
        // The score assumes ten questions. For example, 3 wrong numbers give 10 - 3 = 7 on both
        // the text and the progress bar, and a null list gives 10.
        int rightNum = 10 - (wrongSubjectNums == null ? 0 : wrongSubjectNums.size());
        txtRightNum.setText(rightNum + "");
        roundProgressBar.setProgress(rightNum);


        if (wrongSubjectNums != null && wrongSubjectNums.size() > 0) {
            txtResultHead.setBackgroundResource(R.mipmap.vision_testing_result_bad_bg);
            txtResultHead.setText("危");
            imgAllLights.setImageResource(R.mipmap.vision_testing_result_bad_lights);
            // Only reached when at least one answer was wrong; the condition names are joined with
            // commas and placed inside the quoted part of the message.
            String diseaseStr = parseStr(diseaseList);
            txtResult.setTextColor(0xffff7474);
            txtResult.setText("经过检查您可能患上“" + diseaseStr + "”，请到眼科医院确诊，或者重新检查!");
            // The whole message is first coloured red; the call below greys the fixed wording, so
            // only the condition names stay red.
            setSpecialTextColor(txtResult);
        } else {
            // With no wrong answers the encyclopedia button is hidden.
            btnEncyclo.setVisibility(View.GONE);
        }

    }

    private void initView() {
        //正确率
        txtRightNum = (TextView) findViewById(R.id.vision_color_blindness_testing_result_right_num_txt);
        //查看错题
        btnCheckWrong = findViewById(R.id.vision_color_blindness_testing_result_check_wrong);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        //彩盲光线背景图
        txtResultHead = (TextView) findViewById(R.id.vision_color_blindness_testing_result_head_txt);
        //检测结果文案
        txtResult = (TextView) findViewById(R.id.vision_color_blindness_testing_result_txt);


        btnEncyclo = findViewById(R.id.vision_color_blindness_testing_result_encyclo);
        imgAllLights = (ImageView) findViewById(R.id.vision_color_blindness_testing_result_all_img);
        btnFinish = findViewById(R.id.vision_color_blindness_testing_result_finish);
        btnRetest = findViewById(R.id.vision_color_blindness_testing_result_retest);

    }

    private void initTitle() {
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setText("检测结果");
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Joins the items with commas and no trailing separator, e.g. ["a", "b", "c"] gives "a,b,c". A
     * single item gives just that item, and an empty list gives "".
     */
    private String parseStr(List<CharSequence> list) {
        String diseaseStr = "";
        for (int i = 0; i < list.size(); i++) {
            diseaseStr += String.valueOf(list.get(i));
            if (i < (list.size() - 1)) {
                diseaseStr += ",";
            }
        }

        return diseaseStr;
    }

    /**
     * Greys the fixed prefix and suffix of the message built in setResult, and the offsets depend
     * on that wording. The prefix up to and including the opening quote is 10 characters, covering
     * 0–10. The suffix from the closing quote to the final "!" is 18 characters, covering
     * length-18 to length. For a 40-character message that is 22–40, which leaves 10–22 red.
     * Changing the message text means changing these numbers.
     */
    private void setSpecialTextColor(TextView textView) {
        String textStr = textView.getText().toString();
        int textLength = textStr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(textStr);
        ForegroundColorSpan spanBefore = new ForegroundColorSpan(0xff919191);
        ForegroundColorSpan spanAfter = new ForegroundColorSpan(0xff919191);

        //给指定的字符串添加颜色
        style.setSpan(spanBefore, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(spanAfter, textLength - 18, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);

    }

}
