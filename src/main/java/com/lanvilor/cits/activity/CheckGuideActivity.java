/*
 * Shows the GuideFragment full screen under a title bar whose back area closes the activity.
 * onCreate sets up the untitled layout, registers the activity with HOApplication, then adds one
 * GuideFragment into layout_checkguide_container in a single committed transaction.
 */
package com.lanvilor.cits.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.fragment.GuideFragment;

/**
 * 职业导游设计
 */
public class CheckGuideActivity extends BaseActivity {

	/**
	 * Used only for the one transaction built and committed in onCreate; no other method reads
	 * these fields.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	/*
	 * ============================================================
	 * --------------------------生命周期开始----------------------
	 * ============================================================
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checkguide);
		HOApplication.getInstance().addActivity(this);

		// 获取fragment对象
		fragmentManager = getSupportFragmentManager();
		// 开启事务
		fragmentTransaction = fragmentManager.beginTransaction();

		// 获取fragment对象
		GuideFragment guideFragment = new GuideFragment();
		// The fragment is added without checking the container first. This works because
		// onSaveInstanceState saves nothing, so a recreated activity starts with an empty
		// container and never ends up with two fragments.
		fragmentTransaction.add(R.id.layout_checkguide_container, guideFragment);
		// 提交事务
		fragmentTransaction.commit();

		LinearLayout back = (LinearLayout) findViewById(R.id.linearLayout_checkGuide_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends only this activity; the fragment it hosts goes with it.
				finish();
			}
		});
	}

	// 不保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
