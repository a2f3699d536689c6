/*
 * Hosts a GuideFragment in the ll_find_sousuo container and passes the launching Intent's
 * "searchKey" extra to it as the "searchKey" argument. onCreate sets the layout, registers the
 * activity with HOApplication and then runs init.
 */
package com.lanvilor.cits.guide.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.fragment.GuideFragment;

public class GuideSearchActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidesearchactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init(){
		String searchKey = getIntent().getStringExtra("searchKey");
		fragmentManager = getSupportFragmentManager();
		// If a fragment already fills the container, for example one restored after the activity
		// is recreated, a second one is not added.
		if (fragmentManager.findFragmentById(R.id.ll_find_sousuo) != null) {
			return;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		GuideFragment guideFragment = new GuideFragment();
		Bundle bundle =new Bundle();
		bundle.putString("searchKey", searchKey);
		guideFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_find_sousuo, guideFragment);
		fragmentTransaction.commit();
	}
}
