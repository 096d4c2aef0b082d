/*
 * Supplies a two-page ViewPager whose pages are RecyclerViews built in the constructor. The first
 * page is backed by the score-detail adapter and the second by the app-monitor adapter. Pages are
 * never rebuilt: instantiateItem attaches the stored view and destroyItem only detaches it, so the
 * same view object comes back each time.
 */
package com.zenrotra.xxy.ui.record;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages under the chart: page 0 lists the day's score details, page 1 its app usage.
 * Each page is a vertical RecyclerView made once and kept.
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * The index in this list is the pager position, and getCount follows its size.
	 */
	private List<RecyclerView> pages = new ArrayList<>();

	public ViewPagerAdapter(Context context, ScoreDetailRecylerAdapter detailAdapter,
			AppMonitorRecyclerAdapter monitorAdapter) {
		pages.add(createPage(context, detailAdapter));
		pages.add(createPage(context, monitorAdapter));
	}

	private RecyclerView createPage(Context context, RecyclerView.Adapter<?> adapter) {
		RecyclerView recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RecyclerView page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in pages so it can be added again.
		container.removeView((View) object);
	}
}
