/*
 * Shows the destination screen: a three-page ViewPager of nearby, domestic and overseas vacation
 * fragments, with three tabs above it, a guide bar that slides under the tabs, and a search entry.
 * Tab taps and page swipes both end in setMainTabStyle, which highlights the selected label. The
 * pager's scroll callback slides the guide bar by the current page offset. onAttach must run
 * before onCreateView, because the activity it stores is used to read the "location" preferences
 * and the screen width.
 */
package com.lanvilor.cits.newapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.adapter.DesFragmentStatePagerAdapter;
import com.lanvilor.cits.newapp.destination.fragment.AbroadFragment;
import com.lanvilor.cits.newapp.destination.fragment.InlandFragment;
import com.lanvilor.cits.newapp.destination.fragment.ZhoubianFragment;
import com.lanvilor.cits.newapp.serach.activity.SearchDataActivity;

public class DestinationFragment extends BaseFragment implements View.OnClickListener{

    private View view;
	private RadioButton zhoubianRadio,guoneiRadio,jingwaiRadio;
	
	private DesFragmentStatePagerAdapter mAdapter;

	private InlandFragment scenicInlandFragment;
	private ZhoubianFragment scenicAroundFragment;
	private AbroadFragment scenicForeignFragment;
	private TextView zhoubianVacation,GuoneiVacation,jingwaiVacation;
    /**
     * Index of the selected page (0 nearby, 1 domestic, 2 overseas). It lives in the fragment
     * rather than the view, so a recreated view reopens on the last selected page with the guide
     * bar under it.
     */
    private int currentItem;
	private ViewPager mViewPager;
    /**
     * Guide bar under the tabs; it is moved by scrolling its parent, not by changing its own
     * position.
     */
    private TextView mTextView;
    
    private Activity mActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_destination, container, false);
		
		// Must be read before initView, which fills the city label from this preference file; a
		// missing "city" key shows an empty label.
		sp = mActivity.getSharedPreferences("location", Context.MODE_PRIVATE);
		
		initView();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private SharedPreferences sp;
	private void initView() {
		
		TextView tv_des_city = (TextView) view.findViewById(R.id.tv_des_city);
		tv_des_city.setText(sp.getString("city", ""));
		
		view.findViewById(R.id.tab1).setOnClickListener(this);
		view.findViewById(R.id.tab2).setOnClickListener(this);
		view.findViewById(R.id.tab3).setOnClickListener(this);
		
		zhoubianVacation=(TextView) view.findViewById(R.id.tab_tv);
		zhoubianVacation.setText("周边度假");
		GuoneiVacation=(TextView) view.findViewById(R.id.tab_tv2);
		GuoneiVacation.setText("国内度假");
		jingwaiVacation=(TextView) view.findViewById(R.id.tab_tv3);
		jingwaiVacation.setText("境外度假");
		
		
		
		mTextView = (TextView) view.findViewById(R.id.guide);
		// One third of the screen width, so the bar matches one tab; a 1080 px wide screen gives w
		// = 360, with a bar 3 dp tall.
		int w = mActivity.getWindowManager().getDefaultDisplay().getWidth()/3;
		// Scrolling the parent to a negative x shifts its content right, so with w = 360 and
		// currentItem = 2 the bar starts 720 px from the left, under the third tab.
		mTextView.setLayoutParams(new RelativeLayout.LayoutParams(w,dip2px(3)));
		((View) mTextView.getParent()).scrollTo(-w * currentItem,0);
		
		
		
		FragmentManager fragmentManager = getChildFragmentManager();
		mAdapter = new DesFragmentStatePagerAdapter(fragmentManager);
		scenicInlandFragment = new InlandFragment();
		scenicForeignFragment = new AbroadFragment();
		scenicAroundFragment = new ZhoubianFragment();
		// Pages are added in the same order as the tab labels, so pager indexes 0, 1 and 2 line up
		// with tab1, tab2 and tab3 in onClick and setMainTabStyle.
		mAdapter.addFragment(scenicAroundFragment, "zhoubian");
		mAdapter.addFragment(scenicInlandFragment, "guonei");
		mAdapter.addFragment(scenicForeignFragment, "jingwai");
		mViewPager =  (ViewPager)view.findViewById(R.id.scenicSpotPager);
		mViewPager.setAdapter(mAdapter);
		// The label is highlighted directly here because the page-change listener is attached only
		// below, so this first setCurrentItem raises no onPageSelected.
		mViewPager.setCurrentItem(currentItem);
		setMainTabStyle(currentItem);

		// A limit of 3 is more than the neighbours any of the three pages has, so all three child
		// fragments stay alive while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				setMainTabStyle(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int pixelOffset) {
				// The page index plus the swipe fraction gives the bar offset; halfway from page 0
				// to page 1 with a 360 px bar gives 0.5 * 360 = 180 px.
				int tagerX = (int) ((position+positionOffset) * mTextView.getWidth());
				((View) mTextView.getParent()).scrollTo(-tagerX, mTextView.getScrollY());
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		view.findViewById(R.id.tv_home_search).setOnClickListener(this);
	}
	
	
	
	

	// 初始化tab
	private void initTabs(int witchPage,String theme_code) {
	
		FragmentManager fragmentManager = getChildFragmentManager();
		zhoubianRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 展示viewpager的第一个page
				mViewPager.setCurrentItem(0);
			}
		});
		guoneiRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 展示viewpager的中间的page
				mViewPager.setCurrentItem(1);
			}
		});
		jingwaiRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 展示viewpager的最后一个page
				mViewPager.setCurrentItem(2);
			}
		});
		mAdapter = new DesFragmentStatePagerAdapter(fragmentManager);
		scenicInlandFragment = new InlandFragment();
		scenicForeignFragment = new AbroadFragment();
		scenicAroundFragment = new ZhoubianFragment();
		mAdapter.addFragment(scenicAroundFragment, "zhoubian");
		mAdapter.addFragment(scenicInlandFragment, "guonei");
		mAdapter.addFragment(scenicForeignFragment, "jingwai");
	}

	/**
	 * Tab taps colour the label at once and then move the pager. This also covers a tap on the
	 * page already shown, which raises no onPageSelected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			setMainTabStyle(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			setMainTabStyle(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			setMainTabStyle(2);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.tv_home_search:
			Intent intent = new Intent(mActivity,SearchDataActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 设置周边、国内、境外度假标签的文字颜色
	 * 
	 * @param position
	 */
	private void setMainTabStyle(int position) {
		// Only positions 0 to 2 change colours, and any other value leaves the labels as they are.
		// The selected label takes viewpager_line and the other two take viewpager_text.
		if(position==0){
			zhoubianVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_line));
			GuoneiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));
			jingwaiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));
		}else if (position == 1) {
			GuoneiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_line));
			zhoubianVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));
			jingwaiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));

		}else if (position ==2){
			jingwaiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_line));
			GuoneiVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));
			zhoubianVacation.setTextColor(getResources()
					.getColor(R.color.viewpager_text));

		}
	}
	
	@Override
	public int dip2px(float dipValue) {
		// Adds 0.5 so the int cast rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	

}
