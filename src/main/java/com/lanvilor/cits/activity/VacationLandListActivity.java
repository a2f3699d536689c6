/*
 * Shows one VacationLandJumpFragment, built from the intent's "type" and "theme_code" extras,
 * under a title bar whose back area closes the activity. The fragment is added without a check in
 * one committed transaction. This works because onSaveInstanceState saves nothing, so the
 * container is empty after recreation and no duplicate appears.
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
import com.lanvilor.cits.scenic.fragment.VacationLandJumpFragment;

public class VacationLandListActivity extends BaseActivity {

	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	/*
	 * ============================================================
	 * --------------------------生命周期开始----------------------
	 * ============================================================ */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jump);
		HOApplication.getInstance().addActivity(this);
		
		// 获取fragment对象
		fragmentManager = getSupportFragmentManager();
		// 开启事务
		fragmentTransaction = fragmentManager.beginTransaction();
		// 获取fragment对象
		VacationLandJumpFragment vacationLandFragment = VacationLandJumpFragment.newInstence(getIntent().getIntExtra("type", 0), getIntent().getStringExtra("theme_code"));
		// "type" falls back to 0 when the extra is missing, while a missing "theme_code" is passed
		// on as null.
		fragmentTransaction.add(R.id.layout_jump_container, vacationLandFragment);
		// 提交事务
		fragmentTransaction.commit();

		LinearLayout back = (LinearLayout) findViewById(R.id.linearLayout_jump_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends only this activity, taking the hosted fragment with it.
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
