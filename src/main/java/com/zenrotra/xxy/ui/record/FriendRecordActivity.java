/*
 * Shows one related friend's eye-care score history and the details for a chosen day, and lets the
 * user step through the friend list. The friend list and start position come from the Intent, and
 * a history request for that friend follows. mHandler handles the reply: it builds chart items
 * that link each day's score to its neighbours, refreshes both the week and the month chart, and
 * re-checks the week button. It then starts the record-detail and app-monitor requests for the
 * first record's date. The progress dialog closes once both of those requests have answered, with
 * success or error. Tapping a chart point repeats the two-request step for that point's date, and
 * the radio group switches between the seven-day and thirty-day chart and total.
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
import com.zenrotra.xxy.ui.login.RelateFriendActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FriendRecordActivity extends ProgressActivity implements View.OnClickListener
		, ScoreRecylerAdapter.OnItemClickListener, ViewPager.OnPageChangeListener, LinearChartAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private TextView txtTitle;
	private View btnBack;
	private RecyclerView linearChartRVweek, linearChartRVmonth;
	private HorizontalScrollView dateScroll;
	private TextView txtdaysScore, txtRecentDays;
	private LinearLayout dateLinear;
	private View txtCover, btnMoreRecord;

	private View tabRb0, tabRb1;
	private View tab0, tab1;
	private ViewPager viewPager;

	private ScoreRecylerAdapter scoreAdapter;
	private LinearChartAdapter historyScoreAdapter;
	private ScoreDetailRecylerAdapter detailAdapter;
	private AppMonitorRecyclerAdapter monitorAdapter;

	private List<UserInfo> relatedFriendInfos = new LinkedList<>();
	private List<RecordDetail> recordDetailList;
	private List<HistoryRecord> historyRecordList;
	private List<UserInfo> friendList;
	private List<MonitorInfo> monitorInfoList;

	/**
	 * Each flag is set when its request answers, with success or error. startRecordRequest clears
	 * both before it sends, and the dialog closes only when both are true.
	 */
	private boolean appMonitorLoadFinished, recordDetailDataLoadFinished;
	/**
	 * The start index from the Intent, or -1 when it is missing, which initDatas treats as having
	 * no friend to show.
	 */
	private int position;
	private String uid;
	private Context mContext;
	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * touching views is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// network / server error codes
				case HandlerValues.NETWORK_TIMEOUT_ERROR:
				case HandlerValues.NETWORK_ERROR:
				case HandlerValues.UNKNOWNERROR:
				case HandlerValues.HTTPERROR:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.FAIL:
					ToastManager.showToast(mContext, "数据请求错误");
					break;
				case HandlerValues.HANDLER_HISTORY_RECORD_SUCCESS: {
					List<HistoryRecord> dataList = (List<HistoryRecord>) msg.obj;
					historyRecordList = dataList;
					// An empty history leaves the charts, totals and detail lists as they were.
					if (dataList.size() > 0) {
						// Details and app monitoring load for the date of the first history
						// record.
						startRecordRequest(dataList.get(0).getAlldate());

//						关联数据3链表存储
						List<RecordItem> list = parseRecordItemList(dataList);
						// The list is refilled in place because both chart adapters hold this same
						// list object.
						recordItemList.clear();
						recordItemList.addAll(list);
						for (LinearChartAdapter adapter : adapters) {
							adapter.notifyDataSetChanged();
						}
//						定位最后一个item
						linearLayoutManagerWeek.scrollToPosition(list.size() - 1);
						// The week chart jumps to the last item and the month chart scrolls to it
						// smoothly.
						linearLayoutManagerMonth.smoothScrollToPosition(linearChartRVmonth, new RecyclerView.State(), list.size() - 1);
						RadioButton rbWeek = (RadioButton) radioGroup.getChildAt(0);
						// Cleared first, so that the check below also fires when week is already
						// checked and the total is shown for this friend.
						radioGroup.clearCheck();
						rbWeek.setChecked(true);
					}
					break;
				}
				case HandlerValues.HANDLER_HISTORY_RECORD_ERROR: {
					int errorcode = (int) msg.obj;
					break;
				}
				case HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_SUCCESS: {
					appMonitorLoadFinished = true;
					List<MonitorInfo> infos = (List<MonitorInfo>) msg.obj;
					// Cleared and refilled in place because monitorAdapter holds a reference to
					// this list.
					monitorInfoList.clear();
					monitorInfoList.addAll(infos);
					monitorAdapter.notifyDataSetChanged();
					break;
				}
				case HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_ERROR: {
					appMonitorLoadFinished = true;
					Integer errorcode = (Integer) msg.obj;
					break;
				}
				case HandlerValues.HANDLER_RECORD_DETAIL_SUCCESS: {
					recordDetailDataLoadFinished = true;
					List<RecordDetail> infos = (List<RecordDetail>) msg.obj;
					// Refilled in place for the same reason: detailAdapter shares
					// recordDetailList.
					recordDetailList.clear();
					recordDetailList.addAll(infos);
					detailAdapter.notifyDataSetChanged();
					break;
				}
				case HandlerValues.HANDLER_RECORD_DETAIL_ERROR: {
					recordDetailDataLoadFinished = true;
					Integer errorcode = (Integer) msg.obj;
					break;
				}
			}
			// Checked after every message, so network-error messages, which set neither flag,
			// leave the dialog open.
			if (appMonitorLoadFinished && recordDetailDataLoadFinished) {
				ProgressActivity.getInstance().dismissDialog();
			}
		}
	};
	private LinearLayoutManager linearLayoutManagerWeek;
	private LinearLayoutManager linearLayoutManagerMonth;
	private Spinner friendListSpinner;
	private FriendListSpinnerAdapter spinnerAdapter;
	private ImageView friendImgArrow;
	private View friendListBtn;
	private int friendIndex;
	private View btnNextFriend;

	/**
	 * Adds up the scores of the last 7 entries for SEVEN, or the last 30 for any other count. The
	 * loop stops when it runs past the start of the list. For example, with 10 records and THIRTY,
	 * indexes 9 down to 0 are summed, then index -1 ends the loop. A null list gives 0.
	 */
	private int parsedaysScore(LinearChartAdapter.DisplayCount displayCount, List<HistoryRecord> dataList) {
		int days = displayCount == LinearChartAdapter.DisplayCount.SEVEN ? 7 : 30;
		int score = 0;
		if (dataList != null) {
			for (int i = 1; i < days + 1; i++) {
				int index = dataList.size() - i;
				if (index >= 0) {
					score += dataList.get(index).getScore();
				} else {
					break;
				}
			}
		}
		return score;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_record);
		mContext = this;
		pa = new ProgressActivity();
		Intent intent = getIntent();
		if (intent != null){
			// The friend list comes in as a Serializable extra. The position defaults to -1 when
			// it is absent.
			friendList = (List<UserInfo>) intent.getSerializableExtra("friendList");
			position = intent.getIntExtra("position", -1);
			// friendIndex starts at the opened friend and is advanced by the next-friend button.
			friendIndex = position;
		}
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		txtTitle = (TextView) findViewById(R.id.title_txt);
		btnBack = findViewById(R.id.back);

		radioGroup = (RadioGroup) findViewById(R.id.record_week_month_radio_group);
		linearChartRVweek = (RecyclerView) findViewById(R.id.record_linear_chart_recycler_view_week);
		linearChartRVmonth = (RecyclerView) findViewById(R.id.record_linear_chart_recycler_view_month);
		dateLinear = (LinearLayout) findViewById(R.id.record_month_date_container_linear);
		dateScroll = (HorizontalScrollView) findViewById(R.id.record_month_date_container_scrollview);
		txtdaysScore = (TextView) findViewById(R.id.record_latest_seven_days_total_score);	//近七天分数
		txtRecentDays = (TextView) findViewById(R.id.record_score_recent_days_txt);//近七天分数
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

		// Created before the charts and the handler use it, so parsedaysScore never sees a null
		// list before the first reply.
		historyRecordList = new LinkedList<>();
		initRecyclerViewWeek(linearChartRVweek);
		initRecyclerViewMonth(linearChartRVmonth, dateLinear);

		recordDetailList = new LinkedList<>();
		detailAdapter = new ScoreDetailRecylerAdapter(mContext, recordDetailList);
		monitorInfoList = new LinkedList<>();
		monitorAdapter = new AppMonitorRecyclerAdapter(mContext, monitorInfoList);
		// Both pages of the pager show adapters whose backing lists mHandler refills in place.
		viewPager.setAdapter(new ViewPagerAdapter(mContext, detailAdapter, monitorAdapter));

		btnNextFriend = findViewById(R.id.friend_record_next_text);
		btnNextFriend.setVisibility(View.VISIBLE);
	}

	private void initEvents() {
		btnBack.setOnClickListener(this);
		btnNextFriend.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		txtCover.setOnClickListener(this);
		btnMoreRecord.setOnClickListener(this);
		// Scrolling the month chart by dx, dy scrolls the date strip by the same amount, so the
		// dates stay lined up with the points.
		linearChartRVmonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				dateScroll.scrollBy(dx, dy);
			}
		});
	}

	private void initDatas(){
		// With no friends, or no valid position, the user is sent to RelateFriendActivity and this
		// screen closes.
		if (friendList != null && friendList.size() > 0 && position > -1) {
			UserInfo friendInfo = friendList.get(position);
			String nickName = friendInfo.getNickName();
			uid = friendInfo.getUid();
			setTitleText(nickName, uid);
			startHistoryRecordRequest();
		} else {
			ToastManager.showToast(mContext, "请先关联好友...");
			startActivity(new Intent(mContext, RelateFriendActivity.class));
			finish();
		}
	}

	/**
	 * The chart is set up on the first global layout, because LinearChartAdapter needs the
	 * RecyclerView's measured width. The listener removes itself, so this runs once. The adapter
	 * is added to adapters so that mHandler can refresh it.
	 */
	private void initRecyclerViewWeek(final RecyclerView recyclerView) {
		final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				linearLayoutManagerWeek = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				recyclerView.setLayoutManager(linearLayoutManagerWeek);
				historyScoreAdapter = new LinearChartAdapter(mContext, recordItemList, recyclerView.getWidth());
				historyScoreAdapter.setOnItemClickListener(FriendRecordActivity.this);
				recyclerView.setAdapter(historyScoreAdapter);
				adapters.add(historyScoreAdapter);
			}
		});
	}
	/**
	 * Same deferred setup as the week chart, but with THIRTY points and the date LinearLayout
	 * passed in for the month labels. historyScoreAdapter ends up holding whichever chart adapter
	 * was built last.
	 */
	private void initRecyclerViewMonth(final RecyclerView recyclerView, final LinearLayout linearLayout) {
		final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				linearLayoutManagerMonth = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
				recyclerView.setLayoutManager(linearLayoutManagerMonth);
				historyScoreAdapter = new LinearChartAdapter(mContext, recordItemList, recyclerView.getWidth()
						, LinearChartAdapter.DisplayCount.THIRTY, linearLayout);
				historyScoreAdapter.setOnItemClickListener(FriendRecordActivity.this);
				recyclerView.setAdapter(historyScoreAdapter);
				adapters.add(historyScoreAdapter);
			}
		});
	}

	/**
	 * Wraps each history record in a RecordItem whose LinkedData holds the previous, current and
	 * next scores, with -1 where no neighbour exists. For scores [5, 8, 6] this gives (-1,5,8),
	 * (5,8,6) and (8,6,-1). A single record gives (-1,s,-1), through the first branch because size
	 * > 1 is false. A null input returns null, and an empty input returns an empty list.
	 */
	private List<RecordItem> parseRecordItemList(List<HistoryRecord> dataList) {
		ArrayList<RecordItem> list = null;
		if (dataList != null) {
			list = new ArrayList<>();
			RecordItem item = null;
			final int size = dataList.size();
			for (int i = 0; i < size; i++) {
				item = new RecordItem();
				LinkedData linkedData;
				if (i == 0) {
					linkedData = new LinkedData(-1, dataList.get(i).getScore(), size > 1 ? dataList.get(i + 1).getScore() : -1);
				} else if (i == size - 1) {
					linkedData = new LinkedData(dataList.get(i - 1).getScore(), dataList.get(i).getScore(), -1);
				} else {
					linkedData = new LinkedData(dataList.get(i - 1).getScore(), dataList.get(i).getScore(), dataList.get(i + 1).getScore());
				}
				item.setLinkedData(linkedData);
				item.setAlldate(dataList.get(i).getAlldate());
				item.setTrandate(dataList.get(i).getTrandate());
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Titles the screen with the nickname, or with the uid when the nickname is null or empty.
	 */
	private void setTitleText(String nickName, String uid) {
		if (nickName != null && !nickName.equals(""))
			txtTitle.setText(nickName + "的护眼记录");
		else
			txtTitle.setText(uid + "的护眼记录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.record_switch_tab_0:
				viewPager.setCurrentItem(0);
				switchTabColor(0);
				break;
			case R.id.record_switch_tab_1:
				viewPager.setCurrentItem(1);
				switchTabColor(1);
				break;
			case R.id.record_more_record_btn: {
				Intent intent = new Intent(mContext, MoreRecordActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				break;
			}
			case R.id.back: {
				finish();
				break;
			}
			case R.id.friend_record_next_text: {
				// With one friend only a toast is shown. With an empty list nothing happens.
				if (friendList.size() == 1) {
					ToastManager.showToast(mContext, "只有一个好友...");
				} else if (friendList.size() > 1){
					// friendIndex is incremented before the modulo, so it wraps. With 3 friends
					// and friendIndex 2, it becomes 3, and 3 % 3 selects friend 0.
					UserInfo info = friendList.get(++friendIndex%friendList.size());
					uid = info.getUid();
					String nickName = info.getNickName();
					setTitleText(nickName, uid);
					// Reloads the whole screen for the new uid through the same history reply path
					// in mHandler.
					startHistoryRecordRequest();
				}
				break;
			}
		}
	}

	private void startHistoryRecordRequest() {
		// The history for the current uid is requested through pa, and the reply goes to mHandler.
		List<NameValuePair> entity = RequestEntityFactory.getInstance().getUserHistoryRecordEntity(uid, 90);
		pa.startNetRequest(entity, ConnectionConstant.GET_HISTORY_RECORD_REQUEST, mHandler, mContext);
	}

	private void startRecordDetailRequest(String alldate) {
		// A null or empty date sends nothing.
		if (alldate != null && !alldate.equals("")) {
			List<NameValuePair> entity = RequestEntityFactory.getInstance().getrecordDetailEntity(uid, alldate);
			pa.startNetRequest(entity, ConnectionConstant.RECORD_DETAIL_REQUEST, mHandler, mContext);
		}
	}

	private void startRecordRequest(String alldate) {
		// Returning here leaves the flags and the dialog untouched when there is no date.
		if (alldate == null || alldate.equals("")) {
			return;
		}
		// The flags are cleared before the dialog opens, so answers from an earlier date cannot
		// close the new dialog early.
		appMonitorLoadFinished = false;
		recordDetailDataLoadFinished = false;
		ProgressActivity.getInstance().showDialog(mContext);
		startRecordDetailRequest(alldate);
		// Blocks the calling thread for 100 ms between sending the detail request and the
		// app-monitor request.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startAppMonitorRequest(alldate);
	}

	private void startAppMonitorRequest(String alldate) {
		if (alldate != null && !alldate.equals("")) {
			List<NameValuePair> entity = RequestEntityFactory.getInstance().downloadAppMonitorEntity(uid, alldate);
			// This request goes through the activity's own startNetRequest, while the history and
			// detail requests go through pa.
			startNetRequest(entity, ConnectionConstant.DOWNLOAD_APP_MONITOR_REQUEST, mHandler, mContext);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// A chart item's view tag is expected to be its date string. startRecordRequest ignores a
		// null or empty tag.
		String alldate = (String) view.getTag();
		startRecordRequest(alldate);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swiping the pager keeps the tab underline in step with the page.
		switchTabColor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The underline of the selected tab turns white, and the other one is set to the fixed colour
	 * 0xff16d28c.
	 */
	private void switchTabColor(int position) {
		switch (position) {
			case 0: {
				tabRb0.setBackgroundColor(Color.WHITE);
				tabRb1.setBackgroundColor(0xff16d28c);
				break;
			}
			case 1: {
				tabRb0.setBackgroundColor(0xff16d28c);
				tabRb1.setBackgroundColor(Color.WHITE);
				break;
			}
		}
	}

	/**
	 * Holds the week and month chart adapters once their layout callbacks have run. mHandler
	 * refreshes every entry.
	 */
	private ArrayList<LinearChartAdapter> adapters = new ArrayList<>();
	private ArrayList<LinearLayoutManager> linearLayoutManagers = new ArrayList<>();
	/**
	 * One backing list shared by both chart adapters.
	 */
	private ArrayList<RecordItem> recordItemList = new ArrayList<>();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every button is recoloured on each change: white for the checked one, the
		// record_choice_rg colour for the rest.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton childRB = (RadioButton) group.getChildAt(i);
//			Determining which one is selected
			if (childRB.getId() == group.getCheckedRadioButtonId()) {
				childRB.setTextColor(getResources().getColor(R.color.white));
			} else {
				childRB.setTextColor(getResources().getColor(R.color.record_choice_rg));
			}
		}
		// After clearCheck the checked id matches neither case, so that call only recolours the
		// buttons.
		switch (checkedId) {
			case R.id.record_week_month_rb_week: {
				showLinearChart(LinearChartAdapter.DisplayCount.SEVEN);
				break;
			}
			case R.id.record_week_month_rb_month: {
				showLinearChart(LinearChartAdapter.DisplayCount.THIRTY);
				break;
			}
		}
	}

	private void showLinearChart(LinearChartAdapter.DisplayCount displayCount) {
		// The chart that is not shown is set to INVISIBLE, not GONE, so it keeps its space and the
		// layout does not shift.
		if (displayCount == LinearChartAdapter.DisplayCount.SEVEN) {
			//		    不可见隐藏带占位
			linearChartRVweek.setVisibility(View.VISIBLE);
			linearChartRVMonthVisible(false);
			txtRecentDays.setText("近7天总分：");
		} else if (displayCount == LinearChartAdapter.DisplayCount.THIRTY) {
			linearChartRVweek.setVisibility(View.INVISIBLE);
			linearChartRVMonthVisible(true);
			txtRecentDays.setText("近30天总分：");
		}
		// The total is recomputed from historyRecordList on every switch, so it follows the
		// current friend's history.
		txtdaysScore.setText(parsedaysScore(displayCount, historyRecordList) + "");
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
