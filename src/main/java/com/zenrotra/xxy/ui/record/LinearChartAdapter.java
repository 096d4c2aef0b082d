package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.recordModel.RecordItem;
import com.zenrotra.xxy.ui.viewComponent.ChartView;

import java.util.List;

/**
 * Score line chart: one ChartView cell per RecordItem, each cell a seventh (SEVEN) or a thirtieth
 * (THIRTY) of the chart's width, so that many days fill the visible width. Each cell shows its
 * date below it, unless a date strip is given: then the dates go into the strip, rewritten on
 * every notifyDataSetChanged.
 */
public class LinearChartAdapter extends RecyclerView.Adapter<LinearChartAdapter.MyViewHolder> {

	public enum DisplayCount {
		SEVEN, THIRTY
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context mContext;
	private List<RecordItem> mDatas;
	private int itemWidth;
	private LinearLayout dateLinear;
	// The clicked cell, whose point is drawn selected; -1 before any click.
	private int checkedPosition = -1;
	private OnItemClickListener listener;

	public LinearChartAdapter(Context context, List<RecordItem> datas, int width) {
		this(context, datas, width, DisplayCount.SEVEN, null);
	}

	public LinearChartAdapter(Context context, List<RecordItem> datas, int width,
			DisplayCount displayCount, LinearLayout dateLinear) {
		mContext = context;
		mDatas = datas;
		itemWidth = width / (displayCount == DisplayCount.SEVEN ? 7 : 30);
		this.dateLinear = dateLinear;
		if (dateLinear != null) {
			registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					fillDates();
				}
			});
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 日期条: a cell is too narrow for a date, so every fifth day's date labels the five cells
	 * from that day on. The strip is as wide as the cells, so it scrolls in step with the chart.
	 */
	private void fillDates() {
		dateLinear.removeAllViews();
		int size = mDatas.size();
		for (int i = 0; i < size; i += 5) {
			TextView txtDate = new TextView(mContext);
			txtDate.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * Math.min(5, size - i),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			txtDate.setGravity(Gravity.LEFT);
			txtDate.setSingleLine(true);
			txtDate.setTextSize(10);
			txtDate.setTextColor(Color.WHITE);
			txtDate.setText(mDatas.get(i).getTrandate());
			dateLinear.addView(txtDate);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.record_linear_chart_item, parent, false);
		view.getLayoutParams().width = itemWidth;
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		RecordItem item = mDatas.get(position);
		holder.chartView.setData(item.getLinkedData());
		// The screens read the tag as the day's date for the detail requests.
		holder.chartView.setTag(item.getAlldate());
		holder.chartView.setCircleCheckState(position == checkedPosition);
		holder.txtDate.setText(item.getTrandate());
		holder.txtDate.setVisibility(dateLinear == null ? View.VISIBLE : View.GONE);
		holder.chartView.setOnClickedListener(new ChartView.OnClickedListener() {
			@Override
			public void onClicked(View view, Object object) {
				checkedPosition = position;
				notifyItemRangeChanged(0, getItemCount());
				if (listener != null) {
					listener.onItemClick(view, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ChartView chartView;
		TextView txtDate;

		public MyViewHolder(View view) {
			super(view);
			chartView = (ChartView) view.findViewById(R.id.record_linear_chart_item_chart);
			txtDate = (TextView) view.findViewById(R.id.record_linear_chart_item_date_txt);
		}
	}
}
