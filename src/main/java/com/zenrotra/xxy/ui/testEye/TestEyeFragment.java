/*
 * Runs the home eye-test screen: four tiles that open other screens, a circular bar with today's
 * eye-care score, and a list of featured articles. Requests go out through ProgressActivity with
 * mHandler as the reply target. Each reply then shows an error toast, animates and announces the
 * score, or builds the article list. The article request is sent once when the view is created,
 * and the score request on every resume. Taps on an article come back through encycloListener and
 * open its detail screen by f_recno.
 */
package com.zenrotra.xxy.ui.testEye;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.BaseFragment;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.encyclopedia.EncycloDetailActivity;
import com.zenrotra.xxy.ui.eyeExercise.VideoListActivity;
import com.zenrotra.xxy.ui.map.MapBaseShow;
import com.zenrotra.xxy.ui.viewComponent.CircleProgressBar;
import com.zenrotra.xxy.ui.visionGame.VisionGameTypeActivity;
import com.zenrotra.xxy.ui.visionTesting.VisionTestingTypeActivity;
import com.zenrotra.xxy.util.E_Event;
import com.zenrotra.xxy.util.E_Listener;
import com.zenrotra.xxy.util.StringUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/*****
 * 首页测眼模块
 */
@SuppressLint("NewApi")
public class TestEyeFragment extends BaseFragment implements View.OnClickListener {

	public Context mContext;
	public CircleProgressBar screenUseProgress;// 屏幕使用的百分比

	private RelativeLayout homeVisionExerciseRelay;// 视力训练
	private RelativeLayout homeSafetyLocationRelay;// 安全定位
	private RelativeLayout homeEyeExerciseRelay;// 护眼操
	private RelativeLayout homeVisionGameRelay;// 视力游戏

	private ListView encycloSelectedLv;

	private EncycloArticleSelectedAdapter encycloArticleAdapter;

	private ProgressActivity progressActivity;
	/**
	 * Static, so it is kept across fragment instances: a score is announced only when it differs
	 * from the last one announced.
	 */
	public static String tempRecord = "";
	private String uid;
	private List<EncycloArticle> encycloArticles;
	private int maxProgress = 100;
	/**
	 * Shared with the animation thread and never reset here, so a later score animates on from the
	 * value the previous run reached.
	 */
	int current = 0;
	/**
	 * Only the first new score in this fragment gets the dialog; every later new score gets a
	 * toast instead.
	 */
	private boolean firstNewScore = true;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply codes 0 to 3 all show the same network error to the user.
			case 0:
			case 1:
			case 2:
			case 3:
				ToastManager.showToast(mContext, "网络错误");
				break;
			case HandlerValues.FAIL:
				ToastManager.showToast(mContext, "数据请求错误");
				break;
			case HandlerValues.HANDLER_GET_USER_RECORD_SUCCESS:
				String todayRecord = (String) msg.obj;
				int record = Integer.valueOf(todayRecord);
				// Scores above 100 are capped so the bar never passes full: a record of 130
				// becomes "100".
				if (record >= 100) {
					todayRecord = "100";
				}
				
				maxProgress = Integer.valueOf(todayRecord);
				screenUseProgress.setTotalProgress(maxProgress);
				screenUseProgress.requestLayout();
				
				// Raises the bar one step every 50 ms until it passes maxProgress, so a score of
				// 80 takes about four seconds from zero; the sleeps run off the main thread so
				// they don't block it.
				new Thread() {
					@Override
					public void run() {
						super.run();
						while (current <= maxProgress) {
							current++;
							screenUseProgress.setProgress(current);
							delay();
						}
					}
				}.start();
				// The bar is animated on every reply, but the text announcement comes only for a
				// changed score.
				if (!tempRecord.equals(todayRecord)) {
					tempRecord = todayRecord;
					String percentage = StringUtil.getHintTxt(Integer.valueOf(todayRecord));

					if (firstNewScore) {
						firstNewScore = false;
						View percentView = LayoutInflater.from(mContext).inflate(
								R.layout.home_record_percent, null);
						// Not cancelable, so only the confirm button closes it. It shows a second
						// later, without holding up the main thread.
						final AlertDialog ad = new AlertDialog.Builder(mContext)
								.setView(percentView).setCancelable(false).create();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isAdded()) {
									ad.show();
								}
							}
						}, 1000);

						TextView todayRecordTxt = (TextView) percentView
								.findViewById(R.id.today_record_txt);
						todayRecordTxt.setText("今日你的护眼得分为" + todayRecord + "分");

						TextView beatUserPercent = (TextView) percentView
								.findViewById(R.id.beat_user_percent);
						beatUserPercent.setText(percentage);

						View confirmBtn = percentView
								.findViewById(R.id.confirm_btn);
						confirmBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ad.isShowing()) {
									ad.dismiss();
								}
							}
						});
					} else {
						// Later new scores go in a toast that carries the same text the dialog
						// shows.
						ToastManager.showToast(mContext,
								"今日你的护眼得分为" + todayRecord + "分" + "\n" + percentage);
					}
				}

				break;
			// This reply is handled on the handler's thread after onCreateView has returned, so
			// initViews has already found the ListView the adapter is set on.
			case HandlerValues.HANDLER_GET_ENCYCLO_ARTICLE_SELECTED_SUCCESS:
				encycloArticles = (List<EncycloArticle>) msg.obj;
				initEncycloListView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_eye_fragment, container,
				false);
		mContext = getActivity();
		progressActivity = new ProgressActivity();
		SharedPreferences userInfo = mContext.getSharedPreferences(
				"XXY_USER_INFO", Context.MODE_PRIVATE);
		// An empty uid means no user is logged in.
		uid = userInfo.getString("uid", "");
		getEncycloArticle();
		initViews(view);
		return view;

	}

	/**
	 * The score is requested for the stored uid, which may be empty.
	 */
	private void getUserRecord() {
		List<NameValuePair> parameter = RequestEntityFactory.getInstance()
				.getUserRecordEntity(uid);
		progressActivity.startNetRequest(parameter, ConnectionConstant.GET_USER_RECORD_REQUEST, mHandler, mContext);
	}

	private void getEncycloArticle() {
		List<NameValuePair> parameter = RequestEntityFactory.getInstance()
				.getEncycloArticleSeletedEntity("1");
		progressActivity.startNetRequest(parameter, ConnectionConstant.GET_ENCYCLO_ARTICLE_SELETED_REQUEST, mHandler, mContext);
	}

	private void initViews(View view) {

		screenUseProgress = (CircleProgressBar) view
				.findViewById(R.id.screem_use_progress);

		homeEyeExerciseRelay = (RelativeLayout) view
				.findViewById(R.id.home_eye_exercise_relay);
		homeVisionGameRelay = (RelativeLayout) view
				.findViewById(R.id.home_vision_game_relay);
		homeVisionExerciseRelay = (RelativeLayout) view
				.findViewById(R.id.home_vision_exercise_relay);

		homeSafetyLocationRelay = (RelativeLayout) view
				.findViewById(R.id.home_safety_location_relay);

		homeEyeExerciseRelay.setOnClickListener(this);
		homeVisionGameRelay.setOnClickListener(this);
		homeVisionExerciseRelay.setOnClickListener(this);
		homeSafetyLocationRelay.setOnClickListener(this);

		encycloSelectedLv = (ListView) view
				.findViewById(R.id.encyclo_selected_lv);

	}

	private void initEncycloListView() {
		encycloArticleAdapter = new EncycloArticleSelectedAdapter(mContext,
				encycloArticles);
		encycloSelectedLv.setAdapter(encycloArticleAdapter);
		// Called after setAdapter, since the height is taken from the rows the adapter supplies.
		StringUtil.setListViewHeightBasedOnChildren(encycloSelectedLv);
		encycloArticleAdapter.addEListener(encycloListener);
		// 屏蔽listview焦点
		encycloSelectedLv.setFocusable(false);
	}
	/**
	 * Paces the score animation, and it is called only from the animation thread.
	 */
	void delay(){
	    try {
	        Thread.sleep(50);
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	    }
	}

	@Override
	public void onClick(View v) {
		// The uid is read again on each tap, so a login made after the view was created counts.
		SharedPreferences userInfo = mContext.getSharedPreferences(
				"XXY_USER_INFO", Context.MODE_PRIVATE);
		uid = userInfo.getString("uid", "");
		switch (v.getId()) {
		case R.id.home_vision_exercise_relay:
			// 视力检测
			Intent intent = new Intent(mContext, VisionTestingTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.home_safety_location_relay:
			// 安全定位
			if (uid.equals("")) {
				ToastManager.showToast(mContext, "您还未登陆，请先登陆");
				return;
			}
			Intent mapIntent = new Intent(mContext, MapBaseShow.class);
			startActivity(mapIntent);
			break;
		case R.id.home_eye_exercise_relay:
			// 护眼操
			startActivity(new Intent(mContext, VideoListActivity.class));
			break;
		case R.id.home_vision_game_relay:
			// 视力游戏
			Intent gameIntent = new Intent(mContext, VisionGameTypeActivity.class);
			startActivity(gameIntent);
			break;
		}
	}

	// ***精选百科点击事件监听
	
	E_Listener encycloListener = new E_Listener() {
		
		@Override
		public void clickEvent(E_Event e) {
			
			// Only events tagged f_recno open an article: the event object is that article's
			// record number, sent along with an empty name.
			if(e.getSource().toString().equals("f_recno")){
				String f_recno = e.getObject().toString();
				Intent intent = new Intent(mContext, EncycloDetailActivity.class);
				intent.putExtra("f_recno", f_recno);
				intent.putExtra("name", "");
				startActivity(intent);
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Asking again on every resume keeps the score current when the user comes back to this
		// screen.
		getUserRecord();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
