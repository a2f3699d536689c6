/*
 * Pager adapter backed by two parallel lists. addFragment appends a page and its tab title
 * together, so index i refers to the same page in both lists. Nothing here calls
 * notifyDataSetChanged, so pages need to be added before the adapter is attached.
 */
package com.lanvilor.cits.newapp.destination.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地页：周边、国内、境外三个页面
 */
public class DesFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();

	public DesFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 按添加顺序排页
	 */
	public void addFragment(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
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
