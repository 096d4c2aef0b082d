/*
 * Binds a list of RecordDetail entries to record_score_detail_item rows, one row per entry,
 * showing its title, its trandate value and its score followed by the unit 分. The adapter keeps
 * the reference it was given, so the row count and the row contents follow that list. Edits to the
 * list show up once the owner notifies the adapter.
 */
package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.http.response.recordModel.RecordDetail;

import java.util.List;

/**
 * The chosen day's scoring actions: one row per action with its name, time and score. The list is
 * the screen's own; the screen refills it and calls notifyDataSetChanged.
 */
public class ScoreDetailRecylerAdapter extends RecyclerView.Adapter<ScoreDetailRecylerAdapter.MyViewHolder> {

	private Context mContext;
	private List<RecordDetail> mDatas;

	public ScoreDetailRecylerAdapter(Context context, List<RecordDetail> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.record_score_detail_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// position comes from RecyclerView and lies in 0..getItemCount()-1 at bind time.
		RecordDetail detail = mDatas.get(position);
		holder.txtTitle.setText(detail.getTitle());
		holder.txtTime.setText(detail.getTrandate());
		// Concatenation renders the score as text with its unit, so a score of 12 shows as 12分.
		holder.txtScore.setText(detail.getScore() + "分");
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * Looks up the three text views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView txtTitle, txtTime, txtScore;

		public MyViewHolder(View view) {
			super(view);
			txtTitle = (TextView) view.findViewById(R.id.record_score_detail_item_title_txt);
			txtTime = (TextView) view.findViewById(R.id.record_score_detail_item_time_txt);
			txtScore = (TextView) view.findViewById(R.id.record_score_detail_item_score_txt);
		}
	}
}
