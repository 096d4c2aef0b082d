/*
 * Shows a vision-test feedback screen that first renders data handed in by the caller, then
 * replaces part of it with the server's reply. It reads the stored uid and the cid, standard and
 * recordTotal extras in onCreate. The views are then filled from those values, and only when a uid
 * exists is a request started through the inherited startNetRequest. mHandler receives the reply
 * and dismisses the progress dialog. On success it loads the returned HTML into the WebView; for
 * codes 0–3 and HANDLER_FALI it shows a toast instead.
 */
package com.zenrotra.xxy.ui.visionTesting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
 * @ClassName: VisionTestingFeedbackActivity 
 * @Description: 视力测试的反馈结果页面
 * 
 */
public class VisionTestingFeedbackActivity extends ProgressActivity {

	/**
	 * 请求测试结果反馈消息
	 */
	private static final int VISION_TESTING_FEEDBACK_RESULT = 1052;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 头标题（检测结果）
	 */
	private TextView titleTxt;

	/**
	 * 用户id
	 */
	private String uid;

	private String cid;

	/**
	 * 标准值
	 */
	private String standard;

	/**
	 * 总的记录值
	 */
	private String recordTotal;

	/**
	 * 返回的结果数据
	 */
	private String result;

	/**
	 * 返回按钮
	 */
	private View back;

	/**
	 * 反馈信息的显示
	 */
	private WebView feedbackStandardTxt;

	/**
	 * 显示总的记录的反馈信息
	 */
	private TextView feedbackTotalRecordTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_testing_feedback_activity);
		mContext = this;
		// A missing uid becomes the empty string rather than null, which is what makes initData
		// skip the request.
		uid = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE).getString("uid", "");

		if (getIntent() != null) {
			cid = getIntent().getStringExtra("cid");
			standard = getIntent().getStringExtra("standard");
			recordTotal = getIntent().getStringExtra("recordTotal");
		}
		
		// initView needs the extras read above, and initData must come after initView because the
		// reply is written into feedbackStandardTxt.
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		titleTxt = (TextView) findViewById(R.id.title_txt);
		titleTxt.setText("检测结果");
		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// Without a stored uid no request is sent, so the page keeps showing only the caller's
		// standard HTML and recordTotal.
		if (uid != null && !uid.equals("")) {
			showDialog(mContext);
			List<NameValuePair> parameter = RequestEntityFactory.getInstance().visionTestingFeedbackResultEntity(uid, cid, recordTotal);
			startNetRequest(parameter, VISION_TESTING_FEEDBACK_RESULT, mHandler, mContext);
		}
	}

	private void initView() {
		feedbackTotalRecordTxt = (TextView) findViewById(R.id.feedback_total_record_txt);
		feedbackStandardTxt = (WebView) findViewById(R.id.feedback_standard_txt);
		feedbackStandardTxt.getSettings().setDefaultTextEncodingName("UTF-8");
		feedbackStandardTxt.getSettings().setSupportZoom(true);	// 设置可以支持缩放
		
		feedbackTotalRecordTxt.setText(recordTotal);
		// The caller's standard text is rendered as HTML here; a successful reply later overwrites
		// it in the same WebView.
		feedbackStandardTxt.loadDataWithBaseURL(null, standard, "text/html", "UTF-8", null);
	}

	/*
	 * handler 处理消息的方法
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, including codes the switch does not
			// handle.
			dismissDialog();
			switch (msg.what) {
			case VISION_TESTING_FEEDBACK_RESULT:
			{
				result = (String) msg.obj;
				Log.e("视力检测得分结果同步", result);
				feedbackStandardTxt.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
			}
				break;
			// Codes 0 through 3 are all reported as the same network error.
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case HandlerValues.HANDLER_FALI:
				ToastManager.showToast(mContext, "数据请求错误");
				break;
			}
		}
	};
}
