/*
 * Shows the grade for the eyesight score passed in the "score" extra and, when a user is stored,
 * uploads it. initDatas reads the score, maps it to one of four bands through getEyeSightResult,
 * then sets the label, its background and one text colour shared by three views. Recheck starts a
 * fresh test screen and closes this one; Finish and the back button only close it.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class VisionEyesightGuideResultActivity extends ProgressActivity
		implements View.OnClickListener {

	private Context mContext;
	// 界面元素
	private TextView txtTitle;
	private TextView txtResult;
	private TextView txtDesc1;
	private TextView txtDesc2;
	private View btnBack;
	private View btnRecheck;
	private View btnFinish;

	private String uid;

	/**
	 * Nothing follows a successful upload, so the reply is consumed with no effect.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerValues.HANDLER_UPLOAD_EYE_SIGHT_SUCCESS:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vision_eyesight_guide_result);

		mContext = this;
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		txtTitle = (TextView) findViewById(R.id.title_txt);
		btnBack = findViewById(R.id.back);
		txtResult = (TextView) findViewById(R.id.eyesight_guide_result_txt);
		txtDesc1 = (TextView) findViewById(R.id.eyesight_guide_result_desc_1_txt);
		txtDesc2 = (TextView) findViewById(R.id.eyesight_guide_result_desc_2_txt);
		btnRecheck = findViewById(R.id.eyesight_guide_result_recheck_btn);
		btnFinish = findViewById(R.id.eyesight_guide_result_finish_btn);
	}

	private void initEvents() {
		btnBack.setOnClickListener(this);
		btnRecheck.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
	}

	private void initDatas() {
		txtTitle.setText("检查结果");
		// -1 is the default when the extra is absent and skips everything below; any higher score
		// is shown, even one outside every band.
		float score = getIntent().getFloatExtra("score", -1);
		if (score > -1) {
			int result = getEyeSightResult(score);
			// 字体颜色
			int txtColor = 0xff4de5c7;
			switch (result) {
			case 0:
				txtColor = 0xfff8a6a8;
				txtResult.setBackgroundResource(R.mipmap.eyesight_result_too_bad);
				txtResult.setText("极差");
				break;
			case 1:
				txtColor = 0xfff2d739;
				txtResult.setBackgroundResource(R.mipmap.eyesight_result_bad);
				txtResult.setText("差");
				break;
			case 2:
				txtColor = 0xff9bdad0;
				txtResult.setBackgroundResource(R.mipmap.eyesight_result_litter_bad);
				txtResult.setText("略差");
				break;
			case 3:
				txtColor = 0xff4de5c7;
				txtResult.setBackgroundResource(R.mipmap.eyesight_result_normal);
				txtResult.setText("正常");
				break;
			}
			txtDesc1.setText("你的视力为" + score);
			txtResult.setTextColor(txtColor);
			txtDesc1.setTextColor(txtColor);
			txtDesc2.setTextColor(txtColor);
			// The upload needs a uid, so without stored user info the result is only displayed.
			UserInfo userInfo = SharedPreferencesUtil.getUserInfo(mContext);
			if (userInfo != null) {
				uid = userInfo.getUid();
				uploadEyeSightRequest(score);
			}
		}
	}

	private void uploadEyeSightRequest(float score) {
		List<NameValuePair> parameter = RequestEntityFactory.getInstance()
				.uploadEyeSightEntity(uid, score);
		startNetRequest(parameter, ConnectionConstant.UPLOAD_EYE_SIGHT_REQUEST, mHandler,
				mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eyesight_guide_result_recheck_btn:
			startActivity(new Intent(mContext, VisionEyesightGuideActivity.class));
			this.finish();
			break;
		case R.id.eyesight_guide_result_finish_btn:
		case R.id.back:
			this.finish();
			break;
		}
	}

	private int getEyeSightResult(float score) {
		// Bands: 0.1 to 0.5 gives 0, above 0.5 up to 1.2 gives 1, above 1.2 and below 1.5 gives 2,
		// 1.5 to 2.0 gives 3, anything else -1. For example 1.2 gives 1 and 1.3 gives 2.
		return score >= 0.1 && score <= 0.5 ? 0
				: score > 0.5 && score <= 1.2f ? 1
						: score > 1.2f && score < 1.5 ? 2 : score >= 1.5
								&& score <= 2.0 ? 3 : -1;
	}
}
