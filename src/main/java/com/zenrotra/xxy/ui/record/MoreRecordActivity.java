package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.recordModel.HistoryRecord;
import com.zenrotra.xxy.log.ToastManager;
import com.zenrotra.xxy.ui.ProgressActivity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 更多记录: the daily scores of the user whose uid the record screen passes (extra "uid"), as a
 * list of date and score, in the order the server sends them.
 */
public class MoreRecordActivity extends ProgressActivity implements View.OnClickListener {

	private Context mContext;
	private String uid;
	private View btnBack;
	private TextView txtTitle;
	private ListView recordListView;
	private List<HistoryRecord> historyRecordList = new LinkedList<>();
	private RecordListAdapter recordAdapter;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply ends the loading.
			ProgressActivity.getInstance().dismissDialog();
			switch (msg.what) {
				case HandlerValues.NETWORK_TIMEOUT_ERROR:
				case HandlerValues.NETWORK_ERROR:
				case HandlerValues.UNKNOWNERROR:
				case HandlerValues.HTTPERROR:
					ToastManager.showToast(mContext, "网络错误");
					break;
				case HandlerValues.FAIL:
				case HandlerValues.HANDLER_FALI:
				case HandlerValues.HANDLER_HISTORY_RECORD_ERROR:
					ToastManager.showToast(mContext, "数据请求错误");
					break;
				case HandlerValues.HANDLER_HISTORY_RECORD_SUCCESS:
					@SuppressWarnings("unchecked")
					List<HistoryRecord> records = (List<HistoryRecord>) msg.obj;
					// The parser forwards a missing data list as null.
					historyRecordList.clear();
					if (records != null) {
						historyRecordList.addAll(records);
					}
					recordAdapter.notifyDataSetChanged();
					if (historyRecordList.size() == 0) {
						ToastManager.showToast(mContext, "暂无记录");
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_record);
		mContext = this;
		uid = getIntent().getStringExtra("uid");

		btnBack = findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.title_txt);
		txtTitle.setText("更多记录");
		recordListView = (ListView) findViewById(R.id.more_record_list);
		recordAdapter = new RecordListAdapter();
		recordListView.setAdapter(recordAdapter);

		startHistoryRecordRequest();
	}

	/**
	 * 加载历史记录, the same 90 days the record screens chart.
	 */
	private void startHistoryRecordRequest() {
		ProgressActivity.getInstance().showDialog(mContext);
		List<NameValuePair> parameters = RequestEntityFactory.getInstance().getUserHistoryRecordEntity(uid, 90);
		startNetRequest(parameters, ConnectionConstant.GET_HISTORY_RECORD_REQUEST, mHandler, mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	private class RecordListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyRecordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.more_record_item, parent, false);
			}
			HistoryRecord record = historyRecordList.get(position);
			TextView txtDate = (TextView) convertView.findViewById(R.id.more_record_item_date_txt);
			TextView txtScore = (TextView) convertView.findViewById(R.id.more_record_item_score_txt);
			txtDate.setText(record.getAlldate());
			txtScore.setText(record.getScore() + "分");
			return convertView;
		}
	}
}
