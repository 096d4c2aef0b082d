package com.zenrotra.xxy.ui.record;

import android.view.View;

/**
 * Score list of the record screens. The screens use only its click listener, which has the same
 * shape as LinearChartAdapter's, so one onItemClick serves both.
 */
public class ScoreRecylerAdapter {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
