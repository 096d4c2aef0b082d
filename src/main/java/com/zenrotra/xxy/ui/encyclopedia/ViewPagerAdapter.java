package com.zenrotra.xxy.ui.encyclopedia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the three encyclopedia category fragments, in list order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentsList;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
