/*
 * Supplies a caller-built list of fragments to a ViewPager, one page per list entry in list order.
 * The list is held by reference, so later changes to it show up in getCount.
 */
package com.bm.nfgcuser.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
