/*
 * Feeds a ViewPager from two parallel lists that addFragment always grows together, so index i
 * gives both page i and its tab title, and pages keep the order they were added in.
 */
package com.lanvilor.cits.scenic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 度假地分页（周边、国内、境外）：按加入的顺序排列页面
 */
public class ScenicFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();

	public ScenicFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
		// Tells the pager the page count changed, so a page added after the adapter is attached
		// still shows.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
