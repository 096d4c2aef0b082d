/*
 * Shows the signed-in user's score history as a 7-day or 30-day line chart, plus a per-day detail
 * and app-monitor list in two pages. onCreate wires views, then sends the history request; its
 * result fills the shared chart items and requests detail and monitor data for the first record's
 * date. All network replies come back through mHandler, which refills the lists the adapters were
 * built on. The loading dialog closes only after both per-day replies have arrived. Tapping a
 * chart point loads that day's data again, and the friend button fetches related friends into a
 * spinner.
 */
package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.appMonitorModel.MonitorInfo;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.recordModel.HistoryRecord;
import com.zenrotra.xxy.http.response.recordModel.LinkedData;
import com.zenrotra.xxy.http.response.recordModel.RecordDetail;
import com.zenrotra.xxy.http.response.recordModel.RecordItem;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.login.LoginActivity;
import com.zenrotra.xxy.ui.login.RelateFriendActivity;
import com.zenrotra.xxy.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 我的分析记录
 */
public class MyRecordActivity extends ProgressActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener,
		FriendListSpinnerAdapter.OnAdapterItemClickListener,
		RadioGroup.OnCheckedChangeListener,
		LinearChartAdapter.OnItemClickListener {

	private Context mContext;

	/**
	 * Its two pages get their adapters in initViews; tab clicks and page swipes both call
	 * switchTabColor so the underline stays in step with the page.
	 */
	private ViewPager viewPager;
	private View tab0, tab1,
			btnBack;
	private View tabRb0, tabRb1;
	private ImageView friendImgArrow;
	private TextView txtTitle, txtRecentDays, txtdaysScore;
	private RecyclerView linearChartRVweek, linearChartRVmonth;
	private LinearLayoutManager linearLayoutManagerWeek, linearLayoutManagerMonth;
	private View friendListBtn, txtCover, btnMoreRecord;
	private Spinner friendListSpinner;
	private FriendListSpinnerAdapter spinnerAdapter;
	private HorizontalScrollView dateScroll;
	private LinearLayout dateLinear;
	private RadioGroup radioGroup;
	private List<UserInfo> relatedFriendInfos = new LinkedList<>();
	private String uid;
	/**
	 * Set false before each per-day load and true when its reply, success or error, arrives; the
	 * dialog waits for this and appMonitorLoadFinished.
	 */
	private boolean recordDetailDataLoadFinished;
	private List<RecordDetail> recordDetailList;
	private ScoreRecylerAdapter scoreAdapter;
	private ScoreDetailRecylerAdapter detailAdapter;
	private AppMonitorRecyclerAdapter monitorAdapter;
	private List<MonitorInfo> monitorInfoList;
	private boolean appMonitorLoadFinished;
	private List<HistoryRecord> historyRecordList;

	/**
	 * Built when the activity is created, so replies are handled on the main thread. Every
	 * message, whatever its case, falls through to the final check, which dismisses the dialog
	 * once both per-day loads are finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HandlerValues.NETWORK_TIMEOUT_ERROR:
				case HandlerValues.NETWORK_ERROR:
				case HandlerValues.UNKNOWNERROR:
				case HandlerValues.HTTPERROR:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.FAIL:
					ToastManager.showToast(mContext, "数据请求错误");
					break;

				// Only this case and the no-friend case answer the request from
				// getRelationFriends, and each dismisses the dialog itself, because the two load
				// flags do not track it.
				case HandlerValues.HANDLER_GET_RELATION_FRIENDS_SUCCESS:// 关联好友
					ProgressActivity.getInstance().dismissDialog();
					@SuppressWarnings("unchecked")
					List<UserInfo> relatedfriends = (List<UserInfo>) msg.obj;
					showFriendList(relatedfriends);
					break;
				// 先关联好友啊～
				case HandlerValues.HANDLER_GET_RELATION_FRIENDS_NO_FRIEND: {
					ProgressActivity.getInstance().dismissDialog();
					ToastManager.showToast(mContext, "需要先关联好友...");
					Intent relateFriendIntent = new Intent(mContext, RelateFriendActivity.class);
					relateFriendIntent.putExtra("relate_friend_from", 1);
					startActivity(relateFriendIntent);
				}
				break;

				case HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_ERROR:
					appMonitorLoadFinished = true;
					// result code is read but not used
					Integer openMobileAppCode = (Integer) msg.obj;
					break;

				case HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_SUCCESS:
					appMonitorLoadFinished = true;
					List<MonitorInfo> monitorInfos = (List<MonitorInfo>) msg.obj;
					// The list is cleared and refilled in place because monitorAdapter was built
					// on this instance; assigning a new list would leave the adapter showing the
					// old one.
					monitorInfoList.clear();
					monitorInfoList.addAll(monitorInfos);
					monitorAdapter.notifyDataSetChanged();
					break;

				case HandlerValues.HANDLER_RECORD_DETAIL_ERROR:
					recordDetailDataLoadFinished = true;
					// result code is read but not used
					Integer openRecordDetailCode = (Integer) msg.obj;
					break;

				case HandlerValues.HANDLER_RECORD_DETAIL_SUCCESS:
					recordDetailDataLoadFinished = true;
					List<RecordDetail> recordDetails = (List<RecordDetail>) msg.obj;
					// Refilled in place for the same reason as monitorInfoList: detailAdapter
					// holds this instance.
					recordDetailList.clear();
					recordDetailList.addAll(recordDetails);
					detailAdapter.notifyDataSetChanged();
					break;

				// History replies do not touch the load flags, but startRecordRequest, called
				// here, resets them and shows the dialog for the first record's date. An empty
				// list leaves the chart and totals as they were.
				case HandlerValues.HANDLER_HISTORY_RECORD_SUCCESS:
					List<HistoryRecord> historyRecords = (List<HistoryRecord>) msg.obj;
					// 记录分析
					historyRecordList = historyRecords;
					if (historyRecords.size() > 0) {
						startRecordRequest(historyRecords.get(0).getAlldate());// 请求数据
						List<RecordItem> items = parseRecordItemList(historyRecords);
						recordItemList.clear();
						recordItemList.addAll(items);
						// adapters holds both the week and month chart adapters, each built on
						// recordItemList, so one refill updates both charts.
						for (LinearChartAdapter adapter :
								adapters) {
							adapter.notifyDataSetChanged();
						}
						// Scrolls both charts to the last item so the newest point is in view.
						linearLayoutManagerWeek.scrollToPosition(items.size() - 1);
						linearLayoutManagerMonth.smoothScrollToPosition(linearChartRVmonth, new RecyclerView.State(), items.size() - 1);
						((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
					}
					break;

				case HandlerValues.HANDLER_HISTORY_RECORD_ERROR:
					// result code is read but not used
					int historyRecordCode = (int) msg.obj;
					break;

				default:
					break;
			}
			if (appMonitorLoadFinished && recordDetailDataLoadFinished) {
				ProgressActivity.getInstance().dismissDialog();
			}
		}
	};

	/**
	 * Sums the scores of the newest 7 or 30 records, walking back from the end of the list. With 5
	 * records and SEVEN, i runs 1 to 5 over indexes 4 to 0, then index -1 stops the loop, so all 5
	 * are added. With 40 records and THIRTY, indexes 39 down to 10 are summed. A null list gives
	 * 0.
	 */
	private int parsedaysScore(LinearChartAdapter.DisplayCount displayCount, List<HistoryRecord> historyRecordList) {
		int score = 0;
		int count;
		if (displayCount == LinearChartAdapter.DisplayCount.SEVEN) {
			count = 7;
		} else {
			count = 30;
		}
		if (historyRecordList != null) {
			for (int i = 1; i < count + 1; i++) {
				int index = historyRecordList.size() - i;
				if (index < 0) {
					break;
				}
				score += historyRecordList.get(index).getScore();
			}
		}
		return score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_record_new);
		mContext = this;

		// The order matters: initViews creates the lists and adapters the handler refills, and
		// initDatas sends the first request last, once every view and listener is in place.
		initViews();
		initFriendRecord();
		initEvents();
		initDatas();
	}

	/**
	 * Shared by both chart adapters; the handler clears and refills it so both charts see the same
	 * points.
	 */
	private ArrayList<RecordItem> recordItemList = new ArrayList<>();
	/**
	 * Filled only from the global layout callbacks, so it is empty until each chart has been laid
	 * out once.
	 */
	private ArrayList<LinearChartAdapter> adapters = new ArrayList<>();
	private ArrayList<LinearLayoutManager> linearLayoutManagers = new ArrayList<>();
	private LinearChartAdapter historyScoreAdapter;

	/**
	 * The chosen tab's underline is white and the other gets the 0xff16d28c color; any index other
	 * than 0 or 1 changes nothing.
	 */
	private void switchTabColor(int index) {
		switch (index) {
			case 0:
				tabRb0.setBackgroundColor(Color.WHITE);
				tabRb1.setBackgroundColor(0xff16d28c);
				break;
			case 1:
				tabRb0.setBackgroundColor(0xff16d28c);
				tabRb1.setBackgroundColor(Color.WHITE);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps the underline matched to the page when the user swipes instead of tapping a tab.
	 */
	@Override
	public void onPageSelected(int position) {
		switchTabColor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		txtTitle = (TextView) findViewById(R.id.title_txt);
		btnBack = findViewById(R.id.back);

		radioGroup = (RadioGroup) findViewById(R.id.record_week_month_radio_group);

		linearChartRVweek = (RecyclerView) findViewById(R.id.record_linear_chart_recycler_view_week);
		linearChartRVmonth = (RecyclerView) findViewById(R.id.record_linear_chart_recycler_view_month);
		dateLinear = (LinearLayout) findViewById(R.id.record_month_date_container_linear);
		dateScroll = (HorizontalScrollView) findViewById(R.id.record_month_date_container_scrollview);

		txtdaysScore = (TextView) findViewById(R.id.record_latest_seven_days_total_score);
		txtRecentDays = (TextView) findViewById(R.id.record_score_recent_days_txt);

		txtCover = findViewById(R.id.record_month_date_cover_txt);
		btnMoreRecord = findViewById(R.id.record_more_record_btn);

		tab0 = findViewById(R.id.record_switch_tab_0);
		tab1 = findViewById(R.id.record_switch_tab_1);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);

		tabRb0 = findViewById(R.id.record_switch_tab_underLine_0);
		tabRb1 = findViewById(R.id.record_switch_tab_underLine_1);
		viewPager = (ViewPager) findViewById(R.id.record_detail_viewpager);
		viewPager.addOnPageChangeListener(this);
		// Each list is created before the adapter that takes it, and the handler later refills
		// these same instances.
		historyRecordList = new LinkedList<>();
		initRecyclerViewWeek(linearChartRVweek);
		initRecyclerViewMonth(linearChartRVmonth, dateLinear);
		recordDetailList = new LinkedList<>();
		detailAdapter = new ScoreDetailRecylerAdapter(mContext, recordDetailList);
		monitorInfoList = new LinkedList<>();
		monitorAdapter = new AppMonitorRecyclerAdapter(mContext, monitorInfoList);
		viewPager.setAdapter(new ViewPagerAdapter(mContext, detailAdapter, monitorAdapter));
	}

	/**
	 * Waits for the first global layout because a view's width is 0 until it has been measured,
	 * and the adapter is given the chart's width.
	 */
	private void initRecyclerViewWeek(final RecyclerView recyclerView) {
		ViewTreeObserver vto = recyclerView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removes itself at once so the layout manager and adapter are built only once,
				// not on every later layout pass.
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				linearLayoutManagerWeek = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				recyclerView.setLayoutManager(linearLayoutManagerWeek);

				historyScoreAdapter = new LinearChartAdapter(mContext, recordItemList, recyclerView.getWidth());
				historyScoreAdapter.setOnItemClickListener(MyRecordActivity.this);
				recyclerView.setAdapter(historyScoreAdapter);
				adapters.add(historyScoreAdapter);
			}
		});
	}

	/**
	 * Same one-time setup as the week chart, but in THIRTY mode and given the date-label container
	 * that scrolls under the chart.
	 */
	private void initRecyclerViewMonth(final RecyclerView recyclerView, final LinearLayout linearLayout) {
		ViewTreeObserver vto = recyclerView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				linearLayoutManagerMonth = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				recyclerView.setLayoutManager(linearLayoutManagerMonth);

				historyScoreAdapter = new LinearChartAdapter(mContext, recordItemList, recyclerView.getWidth(), LinearChartAdapter.DisplayCount.THIRTY, linearLayout);
				historyScoreAdapter.setOnItemClickListener(MyRecordActivity.this);
				recyclerView.setAdapter(historyScoreAdapter);
				adapters.add(historyScoreAdapter);
			}
		});
	}

	/**
	 * 设置组件的事件
	 */
	private void initEvents() {
		btnBack.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		txtCover.setOnClickListener(this);
		btnMoreRecord.setOnClickListener(this);
		linearChartRVmonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Moves the date strip by the same amount as the month chart so each date label
				// stays under its point.
				dateScroll.scrollBy(dx, dy);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		txtTitle.setText("我的记录");
		// With no stored user, uid stays null and no history request is sent, so the charts stay
		// empty.
		UserInfo user = SharedPreferencesUtil.getUserInfo(mContext);
		if (user != null) {
			uid = user.getUid();// 当前登录用
			startHistoryRecordRequest();
		}
	}

	/**
	 * 查找组件
	 */
	private void initFriendRecord() {
		friendListBtn = findViewById(R.id.record_friend_list_linear);
		friendListBtn.setVisibility(View.VISIBLE);
		friendListBtn.setOnClickListener(this);
		friendImgArrow = (ImageView) findViewById(R.id.friend_record_list_arrow_img);
		friendListSpinner = (Spinner) findViewById(R.id.friend_record_friend_list_spinner);

		// spinner Adapater
		spinnerAdapter = new FriendListSpinnerAdapter(mContext, relatedFriendInfos, this);
		friendListSpinner.setAdapter(spinnerAdapter);
	}

	/**
	 * Gives each record its own score linked to the previous and next scores, with -1 where no
	 * neighbour exists. For scores 80, 90, 70 the items get (-1, 80, 90), (80, 90, 70) and (90,
	 * 70, -1); a single record gets (-1, s, -1). A null list returns null and an empty one an
	 * empty list.
	 */
	private List<RecordItem> parseRecordItemList(List<HistoryRecord> historyRecords) {
		List<RecordItem> recordItems = null;
		if (historyRecords != null) {
			recordItems = new ArrayList<>();
			int length = historyRecords.size();
			for (int i = 0; i < length; i++) {
				RecordItem recordItem = new RecordItem();
				LinkedData linkData;
				if (i == 0) {
					linkData = new LinkedData(-1, historyRecords.get(i).getScore(), length > 1 ? historyRecords.get(i + 1).getScore() : -1);
				} else if (i == length - 1) {
					linkData = new LinkedData(historyRecords.get(i - 1).getScore(), historyRecords.get(i).getScore(), -1);
				} else {
					linkData = new LinkedData(historyRecords.get(i - 1).getScore(), historyRecords.get(i).getScore(), historyRecords.get(i + 1).getScore());
				}
				recordItem.setLinkedData(linkData);

				recordItem.setAlldate(historyRecords.get(i).getAlldate());
				recordItem.setTrandate(historyRecords.get(i).getTrandate());
				recordItems.add(recordItem);
			}
		}
		return recordItems;
	}

	/**
	 * 显示关联列表,如果没有赴好友，则没有显示， 并且提示一下.
	 */
	private void showFriendList(List<UserInfo> relatedFriends) {
		// With no friends the spinner is hidden and the user is sent to link one first, this time
		// with no extra on the intent.
		if (relatedFriends == null || relatedFriends.size() <= 0) {
			friendListSpinner.setVisibility(View.GONE);
			ToastManager.showToast(mContext, "需要先关联好友...");
			startActivity(new Intent(mContext, RelateFriendActivity.class));
		} else {
			friendListSpinner.setVisibility(View.VISIBLE);
			// 显示数据
			relatedFriendInfos.clear();
			relatedFriendInfos.addAll(relatedFriends);
			// After the refill the spinner's own click is triggered so the dropdown opens at once.
			spinnerAdapter.notifyDataSetInvalidated();
			friendListSpinner.performClick();
		}
	}

	/**
	 * A null or empty date returns before the flags or dialog change, so a chart point without a
	 * tag does nothing.
	 */
	private void startRecordRequest(String alldate) {
		if (alldate == null || alldate.equals("")) {
			return;
		}
		// Both flags are reset before the two requests are sent, so the dialog stays up until both
		// replies have been handled.
		appMonitorLoadFinished = false;
		recordDetailDataLoadFinished = false;
		ProgressActivity.getInstance().showDialog(mContext);
		startRecordDetailRequest(alldate);

		// Pauses the calling thread 100 ms between the detail request and the monitor request.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		startAppMonitorRequest(alldate);
	}

	/**
	 * 记录明细
	 */
	private void startRecordDetailRequest(String userDate) {
		// 提交网络请求，加载记录明细
		if (userDate == null || userDate.equals("")) {
			return;
		}
		// The reply arrives in mHandler as HANDLER_RECORD_DETAIL_SUCCESS with a list of
		// RecordDetail, or as HANDLER_RECORD_DETAIL_ERROR with an Integer.
		List<NameValuePair> parameters = RequestEntityFactory.getInstance().getrecordDetailEntity(uid, userDate);
		ProgressActivity.getInstance().startNetRequest(parameters, ConnectionConstant.RECORD_DETAIL_REQUEST, mHandler, mContext);
	}

	private void startAppMonitorRequest(String date) {
		if (date == null || date.equals("")) {
			return;
		}
		// The reply arrives as HANDLER_DOWNLOAD_APP_MONITOR_SUCCESS with a list of MonitorInfo, or
		// as the matching error with an Integer.
		List<NameValuePair> parameters = RequestEntityFactory.getInstance().downloadAppMonitorEntity(uid, date);
		startNetRequest(parameters, ConnectionConstant.DOWNLOAD_APP_MONITOR_REQUEST, mHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.record_friend_list_linear:
				getRelationFriends();
				break;

			// Changes the page and the underline together; onPageSelected also recolors, so the
			// tab shows the same color either way.
			case R.id.record_switch_tab_0:
				viewPager.setCurrentItem(0);
				switchTabColor(0);
				break;
			case R.id.record_switch_tab_1:
				viewPager.setCurrentItem(1);
				switchTabColor(1);
				break;

			case R.id.record_more_record_btn:
				Intent intent = new Intent(mContext, MoreRecordActivity.class);
				// MoreRecordActivity is given the signed-in uid under the key uid.
				intent.putExtra("uid", uid);
				startActivity(intent);
				break;
			case R.id.record_unlogin_button:
				startActivity(new Intent(mContext, LoginActivity.class));// 跳转到登录
				break;
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 从服务器获取关联的好友
	 */
	private void getRelationFriends() {
		// The reply is either the friend list or the no-friend message; both dismiss the dialog
		// opened just after the request.
		List<NameValuePair> parameters = RequestEntityFactory.getInstance().mapRelationFrendsEntity(uid);
		startNetRequest(parameters, ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST, mHandler, mContext);
		ProgressActivity.getInstance().showDialog(mContext);
	}

	/**
	 * 加载历史记录
	 */
	private void startHistoryRecordRequest() {
		// The reply comes back as HANDLER_HISTORY_RECORD_SUCCESS with a list of HistoryRecord,
		// which drives the whole first load.
		List<NameValuePair> parameters = RequestEntityFactory.getInstance().getUserHistoryRecordEntity(uid, 90);
		ProgressActivity.getInstance().startNetRequest(parameters, ConnectionConstant.GET_HISTORY_RECORD_REQUEST, mHandler, mContext);
	}

	@Override
	public void onAdapterItemClick(View adapterV, int position) {
		Intent friendRecordIntent = new Intent(mContext, FriendRecordActivity.class);
		friendRecordIntent.putExtra("position", position);
		// The whole friend list goes with the chosen position; the LinkedList is Serializable, so
		// it can travel as an extra.
		friendRecordIntent.putExtra("friendList", (Serializable) relatedFriendInfos);
		startActivity(friendRecordIntent);
	}

	@Override
	public void onItemClick(View v, int position) {
		// Each chart item's view carries its date string as its tag; that date is used to load the
		// day's detail and monitor data.
		String userDate = (String) v.getTag();
		startRecordRequest(userDate);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every child is cast to RadioButton; the checked one gets white text and the rest the
		// record_choice_rg color.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton childRB = (RadioButton) group.getChildAt(i);
			if (childRB.getId() == group.getCheckedRadioButtonId()) {
				childRB.setTextColor(this.getResources().getColor(R.color.white));
			} else {
				childRB.setTextColor(this.getResources().getColor(R.color.record_choice_rg));
			}
		}
		// Only the week and month button ids draw a chart; any other id only changes the text
		// colors.
		switch (checkedId) {
			case R.id.record_week_month_rb_week:
				showLinearChart(LinearChartAdapter.DisplayCount.SEVEN);
				break;
			case R.id.record_week_month_rb_month:
				showLinearChart(LinearChartAdapter.DisplayCount.THIRTY);
				break;
		}
	}

	private void showLinearChart(LinearChartAdapter.DisplayCount count) {
		if (count == LinearChartAdapter.DisplayCount.SEVEN) {
			// The hidden chart is set INVISIBLE, not GONE, so it keeps its layout space and
			// switching does not shift the views below.
			linearChartRVweek.setVisibility(View.VISIBLE);
			linearChartRVMonthVisible(false);
			txtRecentDays.setText("近7天总分：");
		} else if (count == LinearChartAdapter.DisplayCount.THIRTY) {
			linearChartRVweek.setVisibility(View.INVISIBLE);
			linearChartRVMonthVisible(true);
			txtRecentDays.setText("近30天总分：");
		}
		// The total is worked out again from historyRecordList on each switch, so it always
		// matches the chosen span.
		txtdaysScore.setText(parsedaysScore(count, historyRecordList) + "");
	}

	/**
	 * The month chart and its date strip are always shown or hidden together.
	 */
	private void linearChartRVMonthVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		linearChartRVmonth.setVisibility(visibility);
		dateScroll.setVisibility(visibility);
	}
}
