/*
 * Pager adapter that serves a caller-owned list of fragments by index. The page count is the list
 * size, so the list must not change while a pager is using the adapter.
 */
package com.lanvilor.cits.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各翻页的 Fragment 适配器
 */
public class DummyAdapter extends FragmentPagerAdapter {

	private List<Fragment> mList;

	public DummyAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
