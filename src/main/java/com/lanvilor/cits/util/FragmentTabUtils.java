/*
 * Links a RadioGroup to a list of fragments, so that checking the button at child position i shows
 * fragment i and hides the one shown before. The constructor adds every fragment hidden and runs
 * that transaction at once, then shows index 0. After that, onCheckedChanged passes the button's
 * position to showTab. showTab keeps currentTab up to date, so that each change hides exactly one
 * page and shows one.
 */
package com.lanvilor.cits.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 RadioGroup 切换 Fragment：第 i 个按钮对应 fragments 的第 i 个。
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Fragments are matched to buttons by list position, so this list and the group's children
	 * must be in the same order.
	 */
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentManager fragmentManager;
	private int fragmentContentId;
	/**
	 * A value of -1 means nothing is shown yet, so the first showTab hides nothing.
	 */
	private int currentTab = -1;

	public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentManager = fragmentManager;
		this.fragmentContentId = fragmentContentId;
		rgs.setOnCheckedChangeListener(this);
		// 各页在 Activity 创建时一并加入（先隐藏）：页内 ViewPager 在 onActivityCreated 里执行自己的事务，
		// 页面若在管理器执行事务时才加入，就会重入 executePendingTransactions
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			ft.add(fragmentContentId, fragment);
			ft.hide(fragment);
		}
		ft.commit();
		// Runs the pending add right away, so every fragment is already added when the showTab(0)
		// transaction runs.
		fragmentManager.executePendingTransactions();
		// 默认第一个
		showTab(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Matches by child position, so any non-button child placed before a button shifts the
		// mapping by one.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	private void showTab(int index) {
		// Reselecting the current tab does nothing. A button position past the end of the list is
		// ignored, so the current page stays visible.
		if (index == currentTab || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments.get(currentTab));
		}
		Fragment fragment = fragments.get(index);
		// The constructor adds every fragment, so the show branch is the normal path; add covers a
		// fragment that is not yet attached.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
		}
		ft.commit();
		currentTab = index;
	}
}
