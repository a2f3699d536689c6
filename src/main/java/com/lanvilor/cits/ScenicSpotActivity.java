/*
 * Hosts three ScenicSpotFragment pages in a ViewPager: positions 0, 1 and 2, with scenic_type "1",
 * "2" and "3". Three radio buttons and a sliding indicator follow the page. Page 0 gets the saved
 * coordinates, while pages 1 and 2 get a city name kept in cityNames, and the city row is hidden
 * on page 0. The city button opens CityChooseActivity. Its result picks page 1 or 2, stores the
 * city, writes it into that fragment's arguments and asks the fragment to query again.
 * MyFragAdapter keeps the three fragment fields pointing at the instances the pager really shows,
 * so those calls reach the live pages.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltavo.utils.OnClickUtils;
import com.weltavo.vo.Advert;
import com.lanvilor.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 景区页面Activity.
 */
public class ScenicSpotActivity extends BaseActivity implements View.OnClickListener {

		private ViewPager mViewPager;
		private MyFragAdapter mAdapter; // viewpager的adapter
		private RadioButton zhoubianRadio; // 附近
		private RadioButton guoneiRadio; // 国内
		private RadioButton jingwaiRadio; // 境外
		private EditText et_ticket_search;
		private String searchTitle; // 搜索的关键字
		private String scenicCode; // 景区code
		private String informationId;

		private List<Advert> imgList = new ArrayList<Advert>();// 图片集合
		ScenicSpotFragment zhoubianScenicSpotFragment; // 周边fragment对象
		ScenicSpotFragment guoneiScenicSpotFragment; // 国内fragment对象
		ScenicSpotFragment jingwaiScenicSpotFragment; // 境外fragment对象

		// 国内以及境外的选择城市值,默认是全部,""
		private String[] cityNames = { "", "" };
		// 上一次页面位置
		private int lastPagePos = 1;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Exceptions from layout and tab setup are printed, not rethrown.
			try {
				setContentView(R.layout.activity_scenic_spot);
				((TextView) findViewById(R.id.btn_tour_select))
						.setOnClickListener(this);
				findViewById(R.id.btn_home_search).setOnClickListener(this);
				// A missing "whichPage" extra, or no extras at all, opens page 1.
				Bundle params = getIntent().getExtras();
				if (params != null) {
					initTabs(params.getInt("whichPage", 1));
				} else {
					initTabs(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			((EditText)findViewById(R.id.et_home_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            // Only the keyboard search action is consumed (true); other actions return
		            // false so default handling goes on.
		            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        		InputMethodManager manager = (InputMethodManager) ((EditText)findViewById(R.id.et_home_search)).getContext()
		        				.getSystemService(Context.INPUT_METHOD_SERVICE);
		        		manager.hideSoftInputFromWindow(getCurrentFocus()
		        					.getWindowToken(),
		        					InputMethodManager.HIDE_NOT_ALWAYS);
		        		Intent intent = new Intent();
		        		String sear = ((EditText)findViewById(R.id.et_home_search)).getText().toString();
		        		// Blank or whitespace-only input shows a toast instead of searching. Note
		        		// that the untrimmed text is passed on, while the button path trims it.
		        		if(StringUtils.isEmpty(sear.trim())) {
		        			toast("请输入搜索条件");
		        		} else {
		        			intent.setClass(context, ScenicSpotSearchActivity.class);
		        			intent.putExtra("searchKey", ((EditText)findViewById(R.id.et_home_search)).getText().toString());
		        			ScenicSpotActivity.this.startActivity(intent);
		        		}
		               
		                return true;
		            }
		            return false;
		        }
		    });
			new OnClickUtils(this).bottomOnClick(3);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clears the image loader's memory cache when the screen is destroyed.
			ImageLoader.getInstance().clearMemoryCache();
			System.gc();
		}

		/**
		 * 切换按钮初始化
		 */
		private void initTabs(int witchPage) {
			zhoubianRadio = (RadioButton) findViewById(R.id.zhoubianRadio);
			guoneiRadio = (RadioButton) findViewById(R.id.guoneiRadio);
			jingwaiRadio = (RadioButton) findViewById(R.id.jingwaiRadio);
			
			// The radios only move the pager; their checked state is set back in onPageSelected,
			// so tapping and swiping stay in step.
			zhoubianRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mViewPager.setCurrentItem(0);
				}
			});
			guoneiRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mViewPager.setCurrentItem(1);
				}
			});
			jingwaiRadio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mViewPager.setCurrentItem(2);
				}
			});
			
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			mAdapter = new MyFragAdapter(fragmentManager);
			// 周边Fragment
			zhoubianScenicSpotFragment = new ScenicSpotFragment();
			// 国内Fragment
			guoneiScenicSpotFragment = new ScenicSpotFragment();
			// 境外Fragment
			jingwaiScenicSpotFragment = new ScenicSpotFragment();

			// 周边Fragment（景区传值设置）
			Bundle param1 = new Bundle();
			param1.putString("scenic_type", "1");
			// Page 0 reads coordinates from the "login" preferences and uses fixed default strings
			// when they are absent.
			SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
			param1.putString("position-x", sp.getString("longitude",
					"118.797142"));
			param1.putString("position-y", sp.getString("latitude", "32.096031"));
			param1.putString("city", "");
			zhoubianScenicSpotFragment.setArguments(param1);
			// 国内Fragment（景区传值设置）
			Bundle param2 = new Bundle();
			param2.putString("scenic_type", "2");
			param2.putString("position-x", "");
			param2.putString("position-y", "");
			// cityNames entries are still "" here, so pages 1 and 2 start with no city filter.
			param2.putString("city", cityNames[0]);
			guoneiScenicSpotFragment.setArguments(param2);
			// 境外Fragment（景区传值设置）
			Bundle param3 = new Bundle();
			param3.putString("scenic_type", "3");
			param3.putString("position-x", "");
			param3.putString("position-y", "");
			param3.putString("city", cityNames[1]);
			jingwaiScenicSpotFragment.setArguments(param3);
			// The order of these calls fixes positions 0, 1 and 2, which the radios,
			// onPageSelected, instantiateItem and onActivityResult all rely on.
			mAdapter.addFragment(zhoubianScenicSpotFragment, "zhoubian");
			mAdapter.addFragment(guoneiScenicSpotFragment, "guonei");
			mAdapter.addFragment(jingwaiScenicSpotFragment, "jingwai");
			mViewPager = (ViewPager) findViewById(R.id.scenicSpotPager);
			// A limit of 2 keeps all three pages alive at once, so switching tabs does not destroy
			// a fragment.
			mViewPager.setOffscreenPageLimit(2); // 至少2
			mViewPager.setAdapter(mAdapter);

			final View indictor = findViewById(R.id.indictor);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int j) {
					// The offset is measured from page 1, where the scroll is 0. For example, at
					// page 0 (i=0, v=0) x is minus the indicator width and the parent scrolls to
					// plus that width; at page 2 it scrolls to minus the width.
					int x = (int) ((i - 1 + v) * indictor.getWidth());
					((View) indictor.getParent()).scrollTo(-x,
							indictor.getScrollY());
				}

				@Override
				public void onPageSelected(int position) {
					// Page 0 hides the city row with INVISIBLE, so it still takes up space. Pages
					// 1 and 2 show it and relabel the button with their own city, or "全部" when it
					// is empty.
					if (position == 0) {
						zhoubianRadio.setChecked(true);
						findViewById(R.id.ll_checkcity).setVisibility(View.INVISIBLE);
					}
					if (position == 1) {
						guoneiRadio.setChecked(true);
						findViewById(R.id.ll_checkcity).setVisibility(View.VISIBLE);
						TextView checkBtn = ((TextView) findViewById(R.id.btn_tour_select));
						checkBtn.setText(Html
								.fromHtml("".equals(cityNames[0]) ? "全部"
										: cityNames[0]));
					}
					if (position == 2) {
						jingwaiRadio.setChecked(true);
						findViewById(R.id.ll_checkcity).setVisibility(View.VISIBLE);
						TextView checkBtn = ((TextView) findViewById(R.id.btn_tour_select));
						checkBtn.setText(Html
								.fromHtml("".equals(cityNames[1]) ? "全部"
										: cityNames[1]));
					}
					// lastPagePos is only written here.
					lastPagePos = position;
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			mViewPager.setCurrentItem(witchPage);
			WindowManager wm = this.getWindowManager();
			int screenWidth = wm.getDefaultDisplay().getWidth();
			// Places the indicator by a third of the screen width for each page away from page 1,
			// e.g. whichPage 0 on a 1080 px screen gives scrollBy(360, 0), and page 1 gives no
			// shift.
			int moveIndex = witchPage - 1;
			((View) indictor.getParent()).scrollBy((-moveIndex
					* (screenWidth / 3)), 0);

		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// Tab搜索（搜索按钮）
			case R.id.btn_home_search:
				String searchKey = ((TextView) findViewById(R.id.et_home_search))
						.getText().toString();
				// getText().toString() yields a non-null string, so this searches whenever the
				// trimmed text is not empty. Empty text does nothing, with no toast.
				if (searchKey == null || !"".equals(searchKey.trim())) {
					intent = new Intent();
					intent.setClass(this,
							ScenicSpotSearchActivity.class);
					intent.putExtra("searchKey", searchKey.trim());
					ScenicSpotActivity.this.startActivity(intent);
				}
				break;
			// Tab搜索（城市选择）
			case R.id.btn_tour_select:
				intent = new Intent();
				intent.setClass(this, CityChooseActivity.class);
				intent.putExtra("pageType", "1");
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Any returned data is treated as a city pick, whatever the request or result code.
			if (data != null) {
				String inOutSideFlag = data.getStringExtra("inOutSideFlag");
				// Flag "1" selects page 2, and anything else, including null, selects page 1. The
				// branch below then uses that same page, so page 0 is never changed here.
				if ("1".equals(inOutSideFlag)) {
					mViewPager.setCurrentItem(2);
				} else {
					mViewPager.setCurrentItem(1);
				}
				if (mViewPager.getCurrentItem() == 1) {
					cityNames[0] = data.getStringExtra("cityName");
					((TextView) findViewById(R.id.btn_tour_select))
							.setText(Html.fromHtml("".equals(cityNames[0]) ? "全部"
									: cityNames[0]));
					// Edits the fragment's existing arguments bundle in place, so the requery that
					// follows reads the new city.
					guoneiScenicSpotFragment.getArguments().putString("city",
							cityNames[0]);
					guoneiScenicSpotFragment.queryScenicSpotsFromChangeCity();
				} else if (mViewPager.getCurrentItem() == 2) {
					cityNames[1] = data.getStringExtra("cityName");
					((TextView) findViewById(R.id.btn_tour_select))
							.setText(Html.fromHtml("".equals(cityNames[1]) ? "全部"
									: cityNames[1]));
					jingwaiScenicSpotFragment.getArguments().putString("city",
							cityNames[1]);
					jingwaiScenicSpotFragment.queryScenicSpotsFromChangeCity();
				}
				scenicCode = ""; // code置空
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		/**
		 * Pager adapter backed by a plain list; positions follow the order of addFragment calls.
		 */
		public class MyFragAdapter extends FragmentStatePagerAdapter {
			List<Fragment> fragments = new ArrayList<Fragment>();
			FragmentManager fm;

			public MyFragAdapter(FragmentManager fm) {
				super(fm);
				this.fm = fm;
			}

			/**
			 * Appends to the list; the tag is not stored.
			 */
			public void addFragment(ScenicSpotFragment frag, String tag) {
				fragments.add(frag);
			}

			public void clearFragments() {
				fragments.clear();
			}

			@Override
			public Fragment getItem(int position) {
				// Returns the instances held in the list, the same ones the activity holds for
				// onActivityResult.
				return fragments.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// FragmentStatePagerAdapter may hand back a restored instance instead of the
				// listed one, e.g. after the activity is recreated. The list and the matching
				// activity field are then repointed to it, so onActivityResult talks to the
				// fragment on screen.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				if (fragment != fragments.get(position)) {
					fragments.set(position, fragment);
					if (position == 0) {
						zhoubianScenicSpotFragment = (ScenicSpotFragment) fragment;
					} else if (position == 1) {
						guoneiScenicSpotFragment = (ScenicSpotFragment) fragment;
					} else if (position == 2) {
						jingwaiScenicSpotFragment = (ScenicSpotFragment) fragment;
					}
				}
				return fragment;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of
				// keeping existing ones.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				// The count equals the list size, three after initTabs.
				return fragments.size();
			}
		}

}
