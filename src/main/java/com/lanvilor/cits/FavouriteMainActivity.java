/*
 * Hosts two favourites lists, each a MyFavouriteActivity run inside a LocalActivityManager and
 * shown as a ViewPager page, with radio buttons kept in step with the pager. It also offers a
 * delete-all action. setData builds three pages: a blank layout at index 0, favouriteType "1" at
 * index 1 and type "2" at index 2, and the page listener bounces index 0 back to 1. The header
 * text opens a confirm dialog. toConfirm starts runnable on a new thread, threadRun sends the
 * delete for the checked button's type, and success() restarts this activity with its own intent
 * so both lists reload.
 */
package com.lanvilor.cits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavouriteMainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	AlertDialog.Builder builder;
	LocalActivityManager manager;
	private ViewPager mViewPager;// 页卡内容
	private ArrayList<View> mViews;// Tab页面列表
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private RadioButton mRadioButton5;
	private ImageView iv_xxx;
	private ImageView iv_set;
	private TextView tv_detail_tv;
	private List newestList;
	/**
	 * Passed to both child activities as the "del" extra; nothing in this class changes it from
	 * false.
	 */
	private boolean del=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_main);
		setTopTitle(getString(R.string.title_activity_my_favourite));
		new OnClickUtils(context).bottomOnClick(0);
		// The embedded children follow this activity's lifecycle only through the dispatch calls
		// in onCreate, onResume, onPause and onDestroy, so each of those must stay paired with its
		// super call.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		intent = getIntent();
		// Order matters: iniController must find the views before iniListener attaches to them and
		// setData sets the adapter. Checking button 1 last fires onCheckedChanged, which selects
		// page 1 again.
		iniController();
		iniListener();
		setData();
		mRadioButton1.setChecked(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * 初始化页卡数据
	 */
	private void setData() {
		mViews = new ArrayList<View>();
		// Placeholder page at index 0. onPageSelected jumps away from it, so swiping left from the
		// first list snaps back.
		mViews.add(getLayoutInflater().inflate(R.layout.layout_0, null));

		Intent intent = new Intent(context, MyFavouriteActivity.class);
		intent.putExtra("favouriteType", "1");
		intent.putExtra("del", del);
		mViews.add(getView("C", intent));

		Intent intent1 = new Intent(context, MyFavouriteActivity.class);
		intent1.putExtra("favouriteType", "2");
		intent1.putExtra("del", del);
		mViews.add(getView("B", intent1));
		mViewPager.setAdapter(new MyPagerAdapter());
		// Opens on the first real list rather than the blank page.
		mViewPager.setCurrentItem(1);
	}

	/**
	 * 启动本地Activity并返回其窗口视图
	 **/
	public View getView(String id, Intent intent) {
		// The id keys the child inside the manager, so "C" and "B" each name one embedded
		// activity, and its decor view becomes the page content.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * button的点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button 1 maps to page 1 and button 2 to page 2; any other id leaves the page unchanged.
		if (checkedId == R.id.btn1) {
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.btn2) {
			mViewPager.setCurrentItem(2);
		}
	}

	/**
	 * 初始化导航事件监听,使标志位随着ViewPager 切换
	 */
	private void iniListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	/**
	 * 初始化控件
	 */
	private void iniController() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) findViewById(R.id.btn2);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		tv_detail_tv = (TextView) findViewById(R.id.tv_detail_tv);
		// Made visible here so it can serve as the delete-all button.
		tv_detail_tv.setVisibility(View.VISIBLE);
		tv_detail_tv.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only the first back press, without repeats, finishes the activity. The method
			// returns false for every key, back included.
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail_tv:
			show_msg = "是否全部删除?";
			show_title = "";
			// Dialog id 3 is built by the base class, with show_msg as its question and an empty
			// title.
			Dialog d = onCreateDialog(3);
			d.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void toConfirm() {
		inintProgressDialog();
		new Thread(runnable).start();
		super.toConfirm();
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mViews.get(arg1));

			// The page View itself is returned as the key object, which isViewFromObject matches
			// by identity.
			return mViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * 页卡切换监听
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Page 0 is the blank placeholder, so it forwards to page 1. For the real pages,
			// performClick on the matching button keeps the radio group in step, and
			// onCheckedChanged then selects the page that is already showing. With three pages,
			// only positions 0 to 2 arise here.
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == 1) {
				mRadioButton1.performClick();
			} else if (position == 2) {
				mRadioButton2.performClick();
			} else if (position == 3) {
				mRadioButton3.performClick();
			} else if (position == 4) {
				mRadioButton4.performClick();
			} else if (position == 5) {
				mRadioButton5.performClick();
			} else if (position == 6) {
				mViewPager.setCurrentItem(5);
			}
		}

	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		// The default "2" matches page 2's favouriteType, and "1" is used only while button 1 is
		// checked, so the delete targets the list whose tab is selected.
		String type = "2";
		if (mRadioButton1.isChecked()) {
			type = "1";
		} 
		map.put("favouriteType", type);
		map.put("memberId", user.getMemberId());
		JsonModel jsonModel = jsonTools.getJsonModelForJson(FAVOURITEDELETE, map, null);
		Message msg = new Message();
		// The server's text goes in msg.obj for both the success and the failure code.
		msg.obj = jsonModel.getText();
		if (jsonModel.getCode() == 0) {
			msg.what = 100;
		} else {
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}

	@Override
	protected void success() {
		// Relaunches with the intent kept from onCreate and finishes this instance, so the pager
		// is rebuilt with fresh children that show the lists after the delete.
		intent.setClass(context, FavouriteMainActivity.class);
		startActivity(intent);
		finish();
		super.success();
	}
}
