/*
 * Shows a fixed "no astigmatism" result on the shared result layout. onCreate first sets up the
 * title and back button, then binds the views and click listeners, then writes a congratulation
 * message. In that message the outer parts are recolored gray so the middle term keeps the red
 * base color. The encyclopedia and check-again buttons are hidden, so OK is the only visible
 * button wired to onClick. OK closes the screen and opens the color-blindness test only while the
 * stored guide flag is false.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

public class VisionTestingAstigmiaResultActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so onClick can pass it to the shared-preferences lookup.
     */
    private Context mContext;
    private TextView mResult;
    private TextView mEncycl;
    private ImageView mImg;
    private ImageView mCheckImg;
    private LinearLayout mStatement;
    private TextView mComplete;
    private TextView mCheckAgain;
    private Intent mIntent;
    private View mBack;
    private TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_testing_result_all_activity);
        mContext=this;
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Base color for the whole message; the two spans added next override it at both ends.
        mResult.setTextColor(0xffff7474);
        mResult.setText("恭喜！根据结果，你的眼睛没有散光症状，请注意定期检查。");
        // Worked example: the message has 27 characters, so the first gray span covers indices 0
        // to 13 and the second covers 27-11=16 up to 27-0=27. That leaves indices 14 and 15 red.
        setSpecialTextColor(mResult,0xff919191,0,14,11,0);
        mEncycl.setVisibility(View.GONE);
        mCheckAgain.setVisibility(View.GONE);

    }

    /**
     * 设置不同颜色的字体
     */
    private void setSpecialTextColor(TextView textView,int color,int foreStart,int foreEnd,int afterStart,int afterEnd) {
        // Spans are built over the text already in the view, so initData must set the text before
        // calling this.
        String text = textView.getText().toString();// 得到文本
        int length = text.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);// 创建有变颜色的对象
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color); // 创建颜色对象
        // A second span object is needed because attaching the same span instance again would move
        // it rather than add another range.
        ForegroundColorSpan aftergroundColorSpan = new ForegroundColorSpan(color); // 创建颜色对象
        spannableStringBuilder.setSpan(foregroundColorSpan, foreStart, foreEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tail range is counted back from the end: [length - afterStart, length - afterEnd).
        // afterEnd of 0 runs to the last character. setSpan throws if either range falls outside
        // 0..length, so the counts must fit the current text.
        spannableStringBuilder.setSpan(aftergroundColorSpan, length - afterStart, length - afterEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout is shared with other result screens, so views this screen leaves unused are
        // still bound here.
        mResult =(TextView)findViewById(R.id.vision_testing_result_all_result);
        mEncycl=(TextView)findViewById(R.id.vision_testing_result_all_encycl);
        mImg=(ImageView) findViewById(R.id.vision_testing_result_all_img);
        mCheckImg=(ImageView) findViewById(R.id.vision_testing_result_all_check_img);
        mComplete=(TextView)findViewById(R.id.vision_testing_all_OK);
        mCheckAgain=(TextView)findViewById(R.id.vision_testing_result_all_check_again);
        mStatement =(LinearLayout)findViewById(R.id.vision_testing_result_all_statement);
        // 设置点击事件
        mComplete.setOnClickListener(this);
        mCheckAgain.setOnClickListener(this);
        mEncycl.setOnClickListener(this);
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        mTitleTxt=(TextView)findViewById(R.id.title_txt);
        mTitleTxt.setText("检查结果");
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
        // Dispatches on the ids registered in initView; the back button has its own listener and
        // never reaches here.
        switch(v.getId()){
            case R.id.vision_testing_result_all_check_again:
                mIntent=new Intent(getApplicationContext(),VisionTestingAstigmiaActivity.class);
                startActivity(mIntent);
                break;
            case R.id.vision_testing_all_OK:
                // While the guide flag is false, OK moves on to the color-blindness test;
                // otherwise it only closes this screen.
                if(!SharedPreferencesUtil.getGuideParameter(mContext)){
                    mIntent=new Intent(getApplicationContext(),VisionColorBlindnessTestingActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.vision_testing_result_all_encycl:

                mIntent=new Intent(getApplicationContext(),EncycloActivity.class);
                startActivity(mIntent);
                break;
        }
        // Runs after every branch, so this screen closes on any handled click, even when OK starts
        // nothing.
        finish();
    }
}
