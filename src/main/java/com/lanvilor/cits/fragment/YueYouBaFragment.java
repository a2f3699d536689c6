/*
 * Shows a three-page ViewPager under a title bar, with three text tabs, a sliding underline
 * indicator and a right-hand title button that is visible only on page 0. onAttach keeps the
 * activity and onCreateView keeps the inflated view, and init uses both once onActivityCreated
 * runs. The fragment arguments "scenic_id" and "tab_index" choose the scenic code for the first
 * page and the page shown first. Tab clicks and swipes both recolour the tabs through
 * setMainTabStyle, while page-scroll callbacks slide the indicator by scrolling its parent.
 * onResume and onPause report page start and end to MobclickAgent.
 */
package com.lanvilor.cits.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;
import com.lanvilor.cits.yueyou.fragment.OnWayFragment;
import com.lanvilor.cits.yueyou.fragment.TuCaoFragment;
import com.lanvilor.cits.yueyou.fragment.YueNiFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 约游吧
 */
public class YueYouBaFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onAttach and used later for the screen width and for building Intents.
	 */
	private Activity mActivity;
	private View view;
	private TextView title;
	private ImageView titleRightIV;
	private ViewPager viewPager;
	/**
	 * Index of the shown page, 0 to 2, first read from the "tab_index" argument and then updated
	 * in onPageSelected.
	 */
	private int currentItem;
	private TextView yueniTab;
	private TextView onWayTab;
	private TextView tuCaoTab;
	private String scenic_spot_code;
	/**
	 * The underline indicator under the tabs; it is moved by scrolling its parent view rather than
	 * by changing its own position.
	 */
	private TextView mTextView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container, because the fragment manager adds the returned view
		// itself; the reference is kept for init's lookups.
		view = inflater.inflate(R.layout.fragment_main_yueyouba, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView because it needs both the inflated view and
		// the activity stored in onAttach.
		init();
	}

	@Override
	public void onClick(View v) {
		// Each tab click sets the tab colours and the page; the page change then reaches the
		// page-change listener registered in init.
		switch (v.getId()) {
		case R.id.tab1:
			setMainTabStyle(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			setMainTabStyle(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			setMainTabStyle(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.title_right_btn_iv:// 约我的
			// Only logged-in users open AboutMeYueYouActivity; others are handed to the inherited
			// loginFilterMethod with an empty Intent.
			if (BaseActivity.loginStat) {
				Intent intent = new Intent(mActivity,
						AboutMeYueYouActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
		}
	}

	/**
	 * Requires fragment arguments to be set, because the Bundle from getArguments is read without
	 * a null check.
	 */
	private void init() {
		title = (TextView) view.findViewById(R.id.title);
		title.setText("约游吧");

		titleRightIV = (ImageView) view.findViewById(R.id.title_right_btn_iv);
		titleRightIV.setOnClickListener(this);

		// The three tab containers share this fragment as their click listener, and onClick tells
		// them apart by id.
		view.findViewById(R.id.tab1).setOnClickListener(this);
		view.findViewById(R.id.tab2).setOnClickListener(this);
		view.findViewById(R.id.tab3).setOnClickListener(this);
		yueniTab = (TextView) view.findViewById(R.id.tab_tv);
		yueniTab.setText("约你");
		onWayTab = (TextView) view.findViewById(R.id.tab_tv2);
		onWayTab.setText("在路上");
		tuCaoTab = (TextView) view.findViewById(R.id.tab_tv3);
		tuCaoTab.setText("吐槽");

		// 获取传递过来的值
		Bundle bundle = getArguments();
		// 景点code
		scenic_spot_code = bundle.getString("scenic_id");
		// 显示的tab界面 约你(0)、在路上(1)、吐槽(2)
		currentItem = bundle.getInt("tab_index");
		// Same rule as onPageSelected: the right title button appears only on the first page.
		if (currentItem == 0) {
			titleRightIV.setVisibility(View.VISIBLE);
		} else {
			titleRightIV.setVisibility(View.GONE);
		}

		mTextView = (TextView) view.findViewById(R.id.guide);
		// The indicator is one third of the screen wide and 3 dp tall; on a 1080 px wide screen it
		// is 360 px.
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 3;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
				dip2px(3));
		// Scrolling the parent by a negative x moves its content right, so starting on page 2 with
		// a 360 px width calls scrollTo(-720, 0) and puts the indicator under the third tab.
		mTextView.setLayoutParams(layoutParams);
		((View) mTextView.getParent()).scrollTo(-width
				* currentItem, 0);

		// Page order must match the tab indices 0, 1 and 2 used by onClick and setMainTabStyle.
		List<Fragment> fragments = new ArrayList<Fragment>();
		if ("".equals(scenic_spot_code)) {
			fragments.add(YueNiFragment.newInstence(""));
		} else {
			fragments.add(YueNiFragment.newInstence(scenic_spot_code));
		}
		fragments.add(new OnWayFragment());
		fragments.add(new TuCaoFragment());
		// The child fragment manager keeps the pages nested inside this fragment instead of the
		// hosting activity.
		FragmentManager fragmentManager = getChildFragmentManager();
		final MyFragAdapter mAdapter = new MyFragAdapter(fragmentManager,
				fragments);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(currentItem);
		// The listener is registered only after this, so the initial selection is styled by this
		// direct call instead of by onPageSelected.
		setMainTabStyle(currentItem);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Offset is (position + positionOffset) times the indicator width; halfway from
				// page 0 to 1 with a 360 px indicator gives 180, so the parent scrolls to -180.
				int distance = (int) ((position + positionOffset) * mTextView.getWidth());
				((View) mTextView.getParent()).scrollTo(-distance,
						mTextView.getScrollY());
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentItem in step with swipes as well as tab clicks.
				currentItem = position;
				setMainTabStyle(position);
				if (position == 0) {
					titleRightIV.setVisibility(View.VISIBLE);
				} else {
					titleRightIV.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * tab样式转换
	 */
	private void setMainTabStyle(int index) {
		// Indices outside 0 to 2 leave all tab colours unchanged.
		if (index == 0) {
			yueniTab.setTextColor(getResources().getColor(
					R.color.main_tab_checked_color));
			onWayTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
			tuCaoTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
		} else if (index == 1) {
			onWayTab.setTextColor(getResources().getColor(
					R.color.main_tab_checked_color));
			yueniTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
			tuCaoTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
		} else if (index == 2) {
			tuCaoTab.setTextColor(getResources().getColor(
					R.color.main_tab_checked_color));
			onWayTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
			yueniTab.setTextColor(getResources().getColor(
					R.color.main_tab_no_checked_color));
		}
	}

	/**
	 * onResume生命周期
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The class's simple name is the page name, and onPause closes it with the matching
		// onPageEnd.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Pager adapter that serves a fixed, pre-built list of fragments by position; the page count
	 * is the list size, three here.
	 */
	public class MyFragAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private FragmentManager fm;

		public MyFragAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
