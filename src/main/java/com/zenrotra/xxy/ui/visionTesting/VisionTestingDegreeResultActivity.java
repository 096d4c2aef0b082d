/*
 * Shows the eye-degree verdict for the code passed in the "health" extra. "0" gives a good-result
 * message and hides the encyclopedia and retest buttons. "1" and any other value give a warning
 * with a red-highlighted phrase built by Html.fromHtml, a bad-result image, the retest button and
 * no statement block. Retest reopens VisionTestingDegreeActivity, the encyclopedia link opens
 * EncycloActivity, and OK just closes; each button finishes this screen.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.ui.encyclopedia.EncycloActivity;

public class VisionTestingDegreeResultActivity extends AppCompatActivity implements View.OnClickListener {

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
	/**
	 * Default code, replaced in onCreate by the "health" extra.
	 */
	private String mHealth="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_result_all_activity);
		initTitle();
		// Read before initData because initData branches on this value.
		if(getIntent()!=null){
			mHealth=getIntent().getStringExtra("health");
		}
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// "0" keeps the layout's image and statement and only hides the two follow-up buttons.
		if(mHealth.equals("0")){

			mResult.setText("恭喜你，根据目前检查你的视力情况良好，眼睛与眼睛匹配度良好！请注意爱护眼睛并定期检查！再接再厉！");
			mEncycl.setVisibility(View.GONE);
			mCheckAgain.setVisibility(View.GONE);
		}else if(mHealth.equals("1")){
			// Html.fromHtml parses the font tag so only the middle phrase is red. This branch
			// leaves mEncycl's visibility as the layout sets it.
			mResult.setText(Html.fromHtml("经过色标检查，您的实力可能"+":" + "<font color = red >"+"近视眼矫正偏高，远视眼矫正不足"+"</font>"+"，请到眼科医院进行确诊或者重新检查！"));

			mImg.setImageResource(R.mipmap.vision_testing_result_bad_lights);
			mCheckAgain.setVisibility(View.VISIBLE);
			mStatement.setVisibility(View.GONE);
		}else{
			mResult.setText(Html.fromHtml("\"经过色标检查，您的实力可能"+":" + "<font color = red >"+"远视眼矫正偏高，近视眼矫正不足"+"</font>"+"，请到眼科医院进行确诊或者重新检查！"));
			mEncycl.setVisibility(View.VISIBLE);
			mEncycl.setText("眼睛度数百科知识");
			mImg.setImageResource(R.mipmap.vision_testing_result_bad_lights);
			mCheckAgain.setVisibility(View.VISIBLE);
			mStatement.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		mResult =(TextView)findViewById(R.id.vision_testing_result_all_result);
		mEncycl=(TextView)findViewById(R.id.vision_testing_result_all_encycl);
		mImg=(ImageView) findViewById(R.id.vision_testing_result_all_img);
		mCheckImg=(ImageView) findViewById(R.id.vision_testing_result_all_check_img);
		mComplete=(TextView)findViewById(R.id.vision_testing_all_OK);
		mCheckAgain=(TextView)findViewById(R.id.vision_testing_result_all_check_again);
		mStatement =(LinearLayout)findViewById(R.id.vision_testing_result_all_statement);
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
		// Every branch ends with finish(), so the result screen never stays on the back stack.
		switch(v.getId()){
			case R.id.vision_testing_result_all_check_again:
				mIntent=new Intent(getApplicationContext(),VisionTestingDegreeActivity.class);
				startActivity(mIntent);
				finish();
				break;
			case R.id.vision_testing_all_OK:
				finish();
				break;
			case R.id.vision_testing_result_all_encycl:
				mIntent=new Intent(getApplicationContext(),EncycloActivity.class);
				startActivity(mIntent);
				finish();
				break;
		}
	}
}
