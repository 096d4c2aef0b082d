/*
 * Shows the outcome of the fatigue quiz by reading the static
 * VisionTestingFatigueActivity.recordTotal when the activity is created. onCreate binds the title
 * and views, then setResult picks one of three bands and sets the matching text, colour, advice
 * and image. The OK button closes the screen, and check-again starts the quiz again, whose
 * onCreate resets the shared total.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotra.xxy.R;

/**
 * 视疲劳结果展示
 *
 */

public class VisionTestingFatigueResultActivity extends AppCompatActivity{
	
	private View mBack;
	private TextView mTitleTxt;
	
	private TextView mResultTxt;// 视疲劳结果 
	private TextView mResultSugest;// 视疲劳结果建议
	private ImageView mResultImg;// 视疲劳结果图片

	private TextView mResultOk;// 视疲劳检测完成
	private TextView mResultCheckAgain;// 视疲劳检测再试一次

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_result_new_activity);
		
		initTitle();
		initView();
		// Must run after initView, because setResult and the button setters use the views bound
		// there.
		initData();
	}
	
	private void initData() {
		setResult();
		setComplete();
        setCheckAgain();
	}
	
	/**
	 * 视疲劳检测再试一次
	 */
	private void setCheckAgain() {
		mResultCheckAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new quiz instance resets recordTotal to 0 in its onCreate, and finishing
				// here keeps this result screen out of the back stack.
				Intent intent = new Intent(getApplicationContext(),VisionTestingFatigueActivity.class);
                startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 视疲劳检测完成——退出检测
	 */
	private void setComplete() {
		mResultOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置视疲劳检测结果（设置结果、结果建议和结果图片）
	 */
	private void setResult() {
		// Bands for a total of up to 45: above 28 is high, 16 to 28 inclusive is mild, and
		// anything below 16 (including 0) shows no clear symptoms. For example, a total of 20
		// gives the mild band with its teal colour.
		if(VisionTestingFatigueActivity.recordTotal > 28){
			mResultTxt.setText("（高度视疲劳症状）");
			mResultTxt.setTextColor(0xFFFF6D6D);
			mResultSugest.setText("建议家庭训练配合训练室强化训练方案同时进行，针对近视的快速发展、视疲劳症状明显、弱视以及眼科术后进行视功能重塑训练。");
			mResultImg.setImageResource(R.mipmap.vision_testing_result_bad_lights);
		}else if (16 <= VisionTestingFatigueActivity.recordTotal && VisionTestingFatigueActivity.recordTotal <= 28) {
			mResultTxt.setText("（轻度视疲劳症状）");
			mResultTxt.setTextColor(0xFF27DFCB);
			mResultSugest.setText("建议您养成良好的护眼习惯，眼睛劳累时，可以做下眼保健操或进行训练游戏哦~");
			mResultImg.setImageResource(R.mipmap.vision_testing_result_middle_lights);
		} else {
			mResultTxt.setText("（视疲劳症状不明显）");
			mResultTxt.setTextColor(0xFF5CDEAA);
			mResultSugest.setText("您的用眼习惯还不错，继续保持，加油！");
			mResultImg.setImageResource(R.mipmap.vision_testing_result_good_lights);
		}
	}

	/**
	 * 视疲劳检测结果界面设置
	 */
	private void initView() {
		mResultTxt = (TextView) findViewById(R.id.vision_testing_result_title);
		mResultSugest = (TextView)findViewById(R.id.vision_testing_result_suggest);
		mResultOk = (TextView) findViewById(R.id.vision_testing_result_new_OK);
		mResultCheckAgain = (TextView) findViewById(R.id.vision_testing_result_new_check_again);
		mResultImg = (ImageView) findViewById(R.id.vision_testing_result_new_check_img);
	}
	
	/**
	 * 标题栏设置
	 */
	private void initTitle() {
		//标题及返回按钮设置
		mTitleTxt = (TextView) findViewById(R.id.title_txt);
		mTitleTxt.setText("检测结果");	
		
		mBack = findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				VisionTestingFatigueResultActivity.this.finish();
				
			}
		});
	}
	

}
