/*
 * Lists the user's saved encyclopedia articles, with pull-to-refresh and removal by long press.
 * onCreate reads uid from the "XXY_USER_INFO" preferences. initData then shows a progress dialog
 * and requests a page of collected articles. The handler dismisses that dialog for every message
 * and switches the screen between the list and a message area for empty or failed loads. A long
 * press opens a popup that can remove the item from the local list at once and then send the
 * uncollect request. A refresh sets the shared StaticValues.page back to 0 and runs initData
 * again.
 */
package com.zenrotra.xxy.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.common.StaticValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.viewComponent.PopupWindowContainer;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyCollectorEncycloActivity extends ProgressActivity {

	private Context mContext;

	private ImageView back;
	private TextView title;
	
	private ListView collectLv;
	/**
	 * Holds the last successful result; the adapter is built on it, and a removal changes this
	 * list directly.
	 */
	private List<EncycloArticle> encycloArticles;
	private MyCollectorEncycloAdapter collectorAdapter;
	private TextView uncollect_txt;
	private LinearLayout uncollect_line;
	private SwipeRefreshLayout swipeRefreshWidget;
	private String uid;
	/**
	 * A new popup is built on each long press.
	 */
	PopupWindowContainer dialog;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the dialog shown by initData is dismissed whatever kind
			// of message arrives, including the reply to an uncollect.
			getInstance().dismissDialog();
			switch (msg.what) {
				
			case HandlerValues.HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS:
				uncollect_txt.setVisibility(View.GONE);
				uncollect_line.setVisibility(View.GONE);
				collectLv.setVisibility(View.VISIBLE);
				swipeRefreshWidget.setRefreshing(false);
				
				// initListView builds a new adapter and long-press listener after each success,
				// including after a refresh.
				encycloArticles = (List<EncycloArticle>) msg.obj;
				initListView();
				break;
				
			case HandlerValues.HANDLER_ENCYCLO_DETAIL_COLLECT_SUCCESS:
				// Only the string "true" counts as success; the toast just reports the outcome and
				// the local list is not changed here.
				String data = (String) msg.obj;
				ToastManager.showToast(mContext, data.equals("true") ? "删除成功" : "删除失败");
				break;
				
			// Timeout, network, unknown and HTTP errors all stop the spinner, hide the list and
			// show the network message.
			case HandlerValues.NETWORK_TIMEOUT_ERROR:
			case HandlerValues.NETWORK_ERROR:
			case HandlerValues.UNKNOWNERROR:
			case HandlerValues.HTTPERROR:
				swipeRefreshWidget.setRefreshing(false);
				ToastManager.showToast(mContext, "网络错误");
				uncollect_txt.setText("网络错误,请检测网络");
				uncollect_txt.setVisibility(View.VISIBLE);
				uncollect_line.setVisibility(View.VISIBLE);
				collectLv.setVisibility(View.GONE);
				break;
				
			// Same layout as the network errors, but the toast text comes from the
			// data_quest_error string resource.
			case HandlerValues.HANDLER_FALI:
				swipeRefreshWidget.setRefreshing(false);
				ToastManager.showToast(mContext, getResources().getString(R.string.data_quest_error));
				uncollect_txt.setText("网络错误,请检测网络");
				collectLv.setVisibility(View.GONE);
				uncollect_txt.setVisibility(View.VISIBLE);
				uncollect_line.setVisibility(View.VISIBLE);
				break;
				
			// An empty collection hides the list and shows the not-yet-collected message in the
			// same area.
			case HandlerValues.HANDLER_ENCYCLO_ARTICLE_COLLECT_NULL:
				swipeRefreshWidget.setRefreshing(false);
				uncollect_txt.setText("你还未收藏文章");
				uncollect_txt.setVisibility(View.VISIBLE);
				uncollect_line.setVisibility(View.VISIBLE);
				collectLv.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collector_encyclo_activity);
		mContext = this;
		initTitle();
		SharedPreferences share = mContext.getSharedPreferences("XXY_USER_INFO", Context.MODE_PRIVATE);
		// Null when the key is missing; the value is passed to the request as it is.
		uid = share.getString("uid", null);
		initView();
		initData();

	}

	private void initTitle() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_txt);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollectorEncycloActivity.this.finish();
			}
		});
		title.setText("收藏夹");
	}

	private void initData() {
		
		// Shown before every request; the handler dismisses it when any reply arrives.
		getInstance().showDialog(mContext);
		
		// 获取眼健康收藏
		List<NameValuePair> params = RequestEntityFactory.getInstance().myCollectorEncycloEntity(uid, StaticValues.page, StaticValues.pagesize);
		// The page and page size come from static fields in StaticValues, so their values are
		// shared with any other code that reads them.
		startNetRequest(params, ConnectionConstant.MY_COLLECTOR_ENCYCLO_REQUEST, mHandler, mContext);
	}

	private void initView() {
		
		swipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		swipeRefreshWidget.setOnRefreshListener(new MyOnRefreshListener());
		
		collectLv = (ListView) findViewById(R.id.collect_lv);
		uncollect_txt = (TextView) findViewById(R.id.uncollect_txt);
		uncollect_line = (LinearLayout) findViewById(R.id.uncollect_line);
	}
	
	private void initListView() {

		collectorAdapter = new MyCollectorEncycloAdapter(mContext, encycloArticles);
		collectLv.setAdapter(collectorAdapter);
		
		collectLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, 
					final int position, long id) {
				// The article is captured before the popup opens, so the uncollect request still
				// has its F_recno after the list changes.
				final EncycloArticle item = (EncycloArticle) collectLv.getAdapter().getItem(position);
				View v = LayoutInflater.from(mContext).inflate(R.layout.popup_delete, null);
				dialog = new PopupWindowContainer(v, (Activity) mContext);
				dialog.setOnPopupWindowItemClickedListener(new PopupWindowContainer.OnPopupWindowItemClickedListener() {

					@Override
					public void onPopupWindowItemClicked(View v, int pos) {
						// Position 3 removes the article and position 5 only closes the popup; any
						// other position is ignored.
						switch (pos) {
						case 3:
							
							// 取消收藏
							encycloArticles.remove(position);
							// The item is removed by its captured position and the adapter
							// refreshed, so the list changes before the server replies.
							collectorAdapter.reFresh();
							dialog.dismiss();
							
							List<NameValuePair> params = RequestEntityFactory.getInstance().encycloCollectEntity(uid, item.getF_recno(), "2");
							startNetRequest(params, ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_REQUEST, mHandler, mContext);
							break;

						case 5:
							dialog.dismiss();
							break;

						default:
							break;
						}
					}
				});

				return false;
			}
		});
		
	}

	/**
	 * 设置刷新接口
	 */
	private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Keeps the spinner showing while initData runs; each handler branch above turns it
			// off again.
			swipeRefreshWidget.setRefreshing(true);
			
			// Starting again from page 0 makes a refresh reload the first page.
			StaticValues.page = 0;
			initData();
		}
	}
}
