/*
 * Builds a three-page pager of scenic child fragments under a search box, all filtered by a theme
 * code taken from the arguments. The code is numeric here: "0" keeps the search area, and "1" to
 * "6" hide it and show a matching theme label. newInstence stores the starting page index and the
 * code. onCreateView inflates the layout and sets the label, then initView builds the pager
 * through initTabs and wires the search box through searchMethod. Search text goes to
 * NewSearchScenicActivity as "searchKey" with "entry" set to "2".
 */
package com.lanvilor.cits.scenic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.NewSearchScenicActivity;
import com.lanvilor.cits.scenic.adapter.ScenicFragmentStatePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;

/**
 * 休假天堂
 * 
 */
public class VacationLandListFragment extends BaseFragment{

	/**
	 * Holds the last instance built by newInstence; the shown code only writes it.
	 */
	private static VacationLandListFragment vacationLandFragment;
	/**
	 * Set in onAttach and used for toasts, intents, the network check and the focused view, so the
	 * listeners below expect the fragment to be attached.
	 */
	private Activity mActivity;
	private ViewPager mViewPager;
	private ScenicFragmentStatePagerAdapter mAdapter;

	private ScenicInlandFragment scenicInlandFragment;
	private ScenicNearbyFragment scenicAroundFragment;
	private ScenicAbroadFragment scenicForeignFragment;
	private RadioButton zhoubianRadio,guoneiRadio,jingwaiRadio;
	
	private View view;
	private ImageView btn_home_search;
	private EditText et_home_search;
	private TextView vacationLand_theme;
	/**
	 * The numeric theme code read in onCreateView; initTabs reads its own copy from the arguments.
	 */
	private String theme_code;

	/** 新建实例 */
	public static VacationLandListFragment newInstence(int type,String theme_code) {
		// "type" is the starting page index, 0 to 2, in the page order set up in initTabs.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("theme_code", theme_code);
		vacationLandFragment = new VacationLandListFragment();
		vacationLandFragment.setArguments(bundle);
		return vacationLandFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.fragment_main_vacationland, container, false);
		vacationLand_theme=(TextView)view.findViewById(R.id.vacationLand_theme);

		// Maps numeric codes to labels; for example, "3" shows "温泉". A non-"0" code outside "1" to
		// "6" hides the search area but leaves the label with its layout text.
		theme_code=getArguments().getString("theme_code");
		if (!theme_code.equals("0")) {
			view.findViewById(R.id.vacationLand_search).setVisibility(View.GONE);
			vacationLand_theme.setVisibility(View.VISIBLE);
			if (theme_code.equals("1")) {
				vacationLand_theme.setText("海岛");
			}
			if (theme_code.equals("2")) {
				vacationLand_theme.setText("游轮");
			}
			if (theme_code.equals("3")) {
				vacationLand_theme.setText("温泉");
			}
			if (theme_code.equals("4")) {
				vacationLand_theme.setText("亲子");
			}
			if (theme_code.equals("5")) {
				vacationLand_theme.setText("情侣");
			}
			if (theme_code.equals("6")) {
				vacationLand_theme.setText("全家");
			}
		}
		
		// Runs only after inflation, because initView finds every widget inside view.
		initView();
		return view;
	}


	
	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics timing under the simple class name; onPause ends it under the same
		// name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	private void initView() {
		et_home_search = (EditText) view.findViewById(R.id.et_home_search);
		btn_home_search = (ImageView) view.findViewById(R.id.btn_home_search);
		
		zhoubianRadio = (RadioButton) view.findViewById(R.id.zhoubianRadio);
		guoneiRadio = (RadioButton) view.findViewById(R.id.guoneiRadio);
		jingwaiRadio = (RadioButton) view.findViewById(R.id.jingwaiRadio);

		
		Bundle bundle=getArguments();
		
		/** 初始化分页 */
		if(bundle != null){
			// Rereads the theme code from the arguments, which holds the same value as the field;
			// "type" falls back to page 0 when absent.
			initTabs(bundle.getInt("type", 0),bundle.getString("theme_code"));
		}else{
			initTabs(0,"0");
		}
		
		//搜索方法
		searchMethod();
	}


	/** 初始化分页 */
	private void initTabs(final int witchPage, String theme_code) {
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		final FragmentManager fragmentManager = getChildFragmentManager();
		// The radio listeners read mViewPager only when clicked, and it is assigned further down
		// in this method before then.
		zhoubianRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
			}
		});
		guoneiRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
			}
		});
		jingwaiRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		
		mAdapter = new ScenicFragmentStatePagerAdapter(fragmentManager);
		
		// The order in which the fragments are created does not matter; the addFragment calls
		// below set the page indices, with zhoubian 0, guonei 1 and jingwai 2.
		scenicInlandFragment = ScenicInlandFragment.newInstence(theme_code);
		scenicForeignFragment = ScenicAbroadFragment.newInstence(theme_code);
		scenicAroundFragment = ScenicNearbyFragment.newInstence(theme_code);
		mAdapter.addFragment(scenicAroundFragment, "zhoubian");
		mAdapter.addFragment(scenicInlandFragment, "guonei");
		mAdapter.addFragment(scenicForeignFragment, "jingwai");

		mViewPager = (ViewPager) view.findViewById(R.id.scenicSpotPager);
		// Three pages with a limit of 2 keeps every page alive whichever page is shown.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mAdapter);
		
		//分页监听
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {}
			@Override
			public void onPageScrollStateChanged(int i) {}
			@Override
			public void onPageSelected(int i) {
				if (i == 0) {zhoubianRadio.setChecked(true);}
				if (i == 1) {guoneiRadio.setChecked(true);}
				if (i == 2) {jingwaiRadio.setChecked(true);}
			}
		});
		
		// Example: with type 1 the pager moves from page 0 to page 1 and onPageSelected(1) checks
		// guoneiRadio. With type 0 no selection is reported, so the next line checks the radio
		// directly.
		mViewPager.setCurrentItem(witchPage);
		if (witchPage == 0) {zhoubianRadio.setChecked(true);}
	}
	

	/** 搜索方法 */
	private void searchMethod() {
		et_home_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Any text, even spaces, shows the clear icon; INVISIBLE hides it but keeps its
				// layout space.
				String groupName = et_home_search.getText().toString();
				if (StringUtils.isNotEmpty(groupName)) {
					view.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only the keyboard's search action is consumed by returning true; any other
				// action returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) et_home_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String sear = et_home_search.getText().toString();
					// Whitespace-only input shows a prompt toast. This path, unlike the button,
					// skips the network check and leaves the text in place.
					if (StringUtils.isEmpty(sear.trim())) {
						Toast.makeText(mActivity, "请输入搜索条件", Toast.LENGTH_SHORT).show();
						return true;
					} else {
						Intent intent = new Intent();
						intent.setClass(mActivity, NewSearchScenicActivity.class);
						intent.putExtra("searchKey", et_home_search.getText().toString().trim());
						intent.putExtra("entry", "2");
						startActivity(intent);
						return true;
					}
				}
				return false;
			}
		});
		
		/** 清空搜索框 */
		view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting empty text fires onTextChanged, which hides the icon.
						et_home_search.setText("");
					}
				});
		btn_home_search.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shadows the field with the same search box, found again by id.
						TextView et_home_search = (TextView) view.findViewById(R.id.et_home_search);
						String searchKey = et_home_search.getText().toString();
						if (searchKey == null || "".equals(searchKey.trim())) {
							Toast.makeText(mActivity, "请输入搜索条件", Toast.LENGTH_SHORT).show();
						} else {
							if (NetworkUtil.isNetworkAvailable(mActivity)) {
								Intent intent = new Intent();
								intent.setClass(mActivity,NewSearchScenicActivity.class);
								intent.putExtra("searchKey", searchKey.trim());
								intent.putExtra("entry", "2");
								startActivity(intent);
								// Cleared only after a search has launched; when offline, the text
								// stays for a retry.
								et_home_search.setText("");
							} else {
								Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	
}
